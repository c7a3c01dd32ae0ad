/*
 * Wraps a list of LogEvent objects behind a getter and setter; the list is null until set.
 */
package com.bravero.webser.commons.api.logevent;

import java.util.List;

public class LogEventList {
    private List<LogEvent> list;

    public void setList(List<LogEvent> list) {
        this.list = list;
    }

    public List<LogEvent> getList() {
        return this.list;
    }
}
