package com.bribeno.coach.ui.trtc.model.impl.base;

/**
 * JSON wrapper of an offline push: the push's ext field holds this object.
 */
public class OfflineMessageContainerBean {
    public OfflineMessageBean entity;
}
