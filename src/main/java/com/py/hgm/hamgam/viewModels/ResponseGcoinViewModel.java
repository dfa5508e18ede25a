/*
 * Reply model holding a Total string and its list of transaction entries.
 */
package com.py.hgm.hamgam.viewModels;

import java.util.List;

public class ResponseGcoinViewModel {
    public String Total;
    public List<ResponseGcoinTransactionViewModel> Transactions;
}
