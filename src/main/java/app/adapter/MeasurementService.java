/*
 * Declares the remote calls a client makes on a measurement service across an IInterface binder
 * boundary, and every call can throw RemoteException. Most calls take a RequestInfo, while
 * logEvent, serializeEvent, getConditionalUserProperties and getFilteredUserProperties take a
 * plain appId string instead. The calls cover registration, session begin, end and reset, queue
 * flushing, storing and uploading events, setting and querying user properties, consent settings
 * and clearing stored data.
 */
package app.adapter;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface MeasurementService extends IInterface {
    void registerApp(RequestInfo requestInfo) throws RemoteException;

    void beginSession(RequestInfo requestInfo) throws RemoteException;

    void endSession(RequestInfo requestInfo) throws RemoteException;

    void flushQueue(RequestInfo requestInfo) throws RemoteException;

    /**
     * Takes the event's fields as separate arguments rather than as a parcel.
     */
    void logEvent(long timestampMillis, String name, String origin, String appId) throws RemoteException;

    String getAppIdentifier(RequestInfo requestInfo) throws RemoteException;

    void storeEvent(EventParcel event, RequestInfo requestInfo) throws RemoteException;

    void setUserProperty(UserPropertyParcel userPropertyParcel, RequestInfo requestInfo) throws RemoteException;

    /**
     * The returned List is raw, so callers must cast its elements themselves.
     */
    List queryUserProperties(String origin, String name, boolean includeAll, RequestInfo requestInfo) throws RemoteException;

    byte[] serializeEvent(EventBatch eventBatch, String appId) throws RemoteException;

    List getConditionalUserProperties(String appId, String origin, String name) throws RemoteException;

    void uploadBatch(EventBatch event, RequestInfo requestInfo) throws RemoteException;

    AppInstanceInfo fetchAppInstanceInfo(RequestInfo requestInfo) throws RemoteException;

    void resetSession(RequestInfo requestInfo) throws RemoteException;

    void setConsentSettings(Bundle bundle, RequestInfo requestInfo) throws RemoteException;

    List retrieveEventParams(Bundle bundle, RequestInfo requestInfo) throws RemoteException;

    List getFilteredUserProperties(String appId, String origin, String name, boolean includeAll) throws RemoteException;

    List getUserPropertiesByOrigin(String origin, String name, RequestInfo requestInfo) throws RemoteException;

    void clearStoredData(RequestInfo requestInfo) throws RemoteException;
}
