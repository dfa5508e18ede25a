/*
 * Reply model for a package with its missions; MinSelect and MaxSelect arrive as strings and must
 * be parsed before comparison.
 */
package com.py.hgm.hamgam.viewModels;

import java.util.List;

public class ResponsePackageTodayViewModel {
    public String PackageType;
    public String MinSelect;
    public String MaxSelect;
    public String Title;
    public String PublishDate;
    public List<ResponsePackageMissionViewModel> Missions;
}
