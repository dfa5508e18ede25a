/*
 * Request payload of a list of child IDs, an event ID and a flag; null wrappers are omitted from
 * Gson output.
 */
package com.py.hgm.hamgam.viewModels;

import java.util.List;

public class RequestEventOrderViewModel extends RequestBase {
    public List<Long> Childs;
    public Long EventId;
    public Boolean OrderForParent;

}
