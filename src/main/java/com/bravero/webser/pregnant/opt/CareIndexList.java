/*
 * Holds a list of CareIndex objects; the list stays null until setList is called.
 */
package com.bravero.webser.pregnant.opt;

import java.util.List;

public class CareIndexList {
    
    private List<CareIndex> list;

    public List<CareIndex> getList() {
        return list;
    }

    public void setList(List<CareIndex> list) {
        this.list = list;
    }
    

}
