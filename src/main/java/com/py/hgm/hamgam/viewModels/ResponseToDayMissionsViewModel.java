/*
 * Reply model that splits missions into a routine list and a list of other missions.
 */
package com.py.hgm.hamgam.viewModels;

import java.util.List;

public class ResponseToDayMissionsViewModel {
    public List<ResponseMissionsViewModel> RoutineMissions;
    public List<ResponseMissionsViewModel> OtherMissions;
}
