/*
 * Reply model for a mission inside a package, carrying its PackageID and two selection flags that
 * are false by default.
 */
package com.py.hgm.hamgam.viewModels;

public class ResponsePackageMissionViewModel {
    public long ID;
    public String Title;
    public String Content;
    public String CoverUrl;
    public long PackageID;
    public boolean Selected;
    public boolean SelectedByChild;
}
