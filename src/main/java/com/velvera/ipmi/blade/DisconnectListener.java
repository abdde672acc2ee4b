package com.velvera.ipmi.blade;

/**
 * Told by an entity each time a poll of the CMM fails. The source is the entity.
 */
public interface DisconnectListener {
    void disconnect(Object source);
}
