/*
 * Response that carries a list of ClientError entries alongside the CommonRes fields; the list is
 * null until set.
 */
package com.bravero.webser.commons.api;

import java.util.ArrayList;

public class ClientErrorListRes extends CommonRes {
    private ArrayList<ClientError> list;

    public ArrayList<ClientError> getList() {
        return list;
    }

    public void setList(ArrayList<ClientError> list) {
        this.list = list;
    }
}
