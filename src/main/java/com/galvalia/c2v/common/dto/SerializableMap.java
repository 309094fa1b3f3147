package com.galvalia.c2v.common.dto;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries a map in an Intent or a Bundle.
 */
@SuppressWarnings("serial")
public class SerializableMap implements Serializable {
    /**
     * Writing this object only works when every value in the map is Serializable as well;
     * otherwise serialization throws.
     */
    private Map<String, Object> map;

    public Map<String, Object> getMap() {
        return map;
    }

    public void setMap(Map<String, Object> map) {
        this.map = map;
    }
}
