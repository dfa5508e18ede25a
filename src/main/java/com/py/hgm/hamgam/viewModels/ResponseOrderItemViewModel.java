/*
 * Reply model carrying only a PaymentAddress string.
 */
package com.py.hgm.hamgam.viewModels;

public class ResponseOrderItemViewModel {
    public String PaymentAddress;
}
