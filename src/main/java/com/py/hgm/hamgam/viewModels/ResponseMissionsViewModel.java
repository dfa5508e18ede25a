/*
 * Reply model for a mission entry with two flags, SelectedByChild and Selected, both false when
 * absent.
 */
package com.py.hgm.hamgam.viewModels;

public class ResponseMissionsViewModel {
    public long ID;
    public String Title;
    public String Content;
    public String CoverUrl;
    public String VideoUrl;
    public boolean SelectedByChild;
    public boolean Selected;
}
