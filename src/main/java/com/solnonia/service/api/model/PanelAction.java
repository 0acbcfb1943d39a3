package com.solnonia.service.api.model;

import com.solnonia.andromedo.core.model.InfoResponse;

/**
 * The older service API's name of FindLiveData's answer, the live data of the live player's
 * panel: its status and caller info.
 */
public class PanelAction extends InfoResponse {

    public PanelAction(InfoResponse response) {
        setStatus(response.getStatus());
        setCallerInfo(response.getCallerInfo());
    }
}
