/*
 * Reply model for one transaction, with Count kept as a string.
 */
package com.py.hgm.hamgam.viewModels;

public class ResponseGcoinTransactionViewModel {
    public String TransactionType;
    public String Count;
    public String Description;

}
