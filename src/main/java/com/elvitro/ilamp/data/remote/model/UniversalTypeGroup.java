/*
 * Holds one service group as returned by the server: its type number, its name and the service
 * types it contains.
 */
package com.elvitro.ilamp.data.remote.model;

import java.util.List;

/**
 * A service group (doraemon/type_list) with its service types.
 */
public class UniversalTypeGroup {

    private int type;
    private String name;
    /**
     * Not initialised here, so it stays null unless deserialization fills it.
     */
    private List<UniversalType> types;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public List<UniversalType> getTypes() {
        return types;
    }

    @Override
    public String toString() {
        return "UniversalTypeGroup{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", types=" + types +
                '}';
    }
}
