/*
 * Wraps ad lookups on the twmGwDaoImpl singleton, always passing "Handset" as the device, and
 * turns any exception into a null result instead of throwing it. A private helper marks an HTTP
 * response as failed from a service model's status.
 */
package com.ixvinix.runnable.core.impl;

import com.solnonia.VOD_lib.domain.twmADs;
import com.solnonia.VOD_lib.twmGwDaoImpl;
import com.solnonia.andromedo.core.model.DeviceAppDetail;
import com.solnonia.andromedo.core.model.HttpServiceResponse;
import com.solnonia.andromedo.core.model.ServiceModel;
import com.solnonia.andromedo.core.util.CoreUtility;

public class HttpFacadeImpl {

    /**
     * Marks the response unsuccessful, attaches it to the model and notifies when the status is
     * missing or carries an error code. On code 0, or on code 434 from a DeviceAppDetail, it
     * returns without touching either object.
     */
    private void setHttpErrorResponse(ServiceModel serviceModel, HttpServiceResponse response) {
        if (serviceModel == null || response == null) {
            // With either argument null, notification is the only effect; the status passed is
            // null when the model itself is null.
            CoreUtility.notifyStatus(serviceModel == null ? null : serviceModel.getStatus(), response);
            return;
        }
        // if service status is null
        if (serviceModel.getStatus() == null) {
            response.setSuccess(false);
            serviceModel.setHttpServiceResponse(response);
            CoreUtility.notifyStatus(serviceModel.getStatus(), response);
            return;
        }
        // a non-zero code is an error, except code 434 for DeviceAppDetail
        if (serviceModel.getStatus().getCode() != 0
                && (!(serviceModel instanceof DeviceAppDetail) || serviceModel.getStatus().getCode() != 434)) {
            response.setSuccess(false);
            serviceModel.setHttpServiceResponse(response);
            CoreUtility.notifyStatus(serviceModel.getStatus(), response);
            return;
        }
    }

    public twmADs Find4GADs(String categoryID, String number) {
        try {
            // Any exception from the lookup becomes a null return, so callers must null-check the
            // result.
            twmADs returnValue = twmGwDaoImpl.getInstance().find4GADs(categoryID, number, "Handset");
            return returnValue;
        } catch (Exception exception) {
            return null;
        }
    }

    public twmADs FindADs(String categoryID, String number, String index) {
        twmADs returnValue = null;
        try {
            // A null result and a thrown exception both end with returnValue still null; they
            // differ only in the line printed.
            returnValue = twmGwDaoImpl.getInstance().findADs(categoryID, number, index, "Handset");
            if (returnValue == null) {
                System.out.println(".b. AD NOT OK");
            } else {
                System.out.println(".c. AD OK");
            }
        } catch (Exception exception) {
            System.out.println(".c. AD Error=" + exception);
        }
        return returnValue;
    }
}
