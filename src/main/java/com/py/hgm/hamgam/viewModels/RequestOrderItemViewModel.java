/*
 * Request payload of a product ID plus recipient and address fields; a null ProductID is dropped
 * from the JSON.
 */
package com.py.hgm.hamgam.viewModels;

public class RequestOrderItemViewModel extends RequestBase {
    public Long ProductID;
    public String ReceiverName;
    public String Address;
    public String City;
    public String PostalCode;
    public String PhoneNumber;
}
