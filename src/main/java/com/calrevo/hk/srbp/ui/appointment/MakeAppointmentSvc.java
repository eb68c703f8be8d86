/*
 * Supports the appointment screens. It builds a placeholder trip entry, checks the session clock
 * against office hours, shifts dates, and builds time choices for a stop. It also narrows lists of
 * boarding and alighting stops for a trip ID using each stop's hide map and specify-station map.
 * Time-based methods read the shared clock in AppSessionData.CURRENT_TIME, and network calls go
 * through the API singleton and report back through callbacks. In every stop filter, a stop is
 * usable for a trip only when its hide map has a non-null value for that trip ID other than
 * "true".
 */
package com.calrevo.hk.srbp.ui.appointment;

import android.content.Context;

import com.calrevo.hk.common.pojo.DefaultItemBean;
import com.calrevo.hk.common.pojo.FlightDetail;
import com.calrevo.hk.common.pojo.RouteDetail;
import com.calrevo.hk.common.pojo.RouteFlightDetail;
import com.calrevo.hk.common.pojo.TimeBean;
import com.calrevo.hk.common.util.LogUtil;
import com.calrevo.hk.common.util.StringUtils;
import com.calrevo.hk.srbp.cache.AppSessionData;
import com.calrevo.hk.srbp.net.API;
import com.calrevo.hk.srbp.net.MyCallBack;
import com.calrevo.hk.srbp.ui.base.BaseActivity;
import com.calrevo.hk.srbp.util.LanguageUtils;
import com.google.common.collect.Lists;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class MakeAppointmentSvc {
    /**
     * Used for language lookups and API calls. It is also cast to BaseActivity when the session
     * time is missing, so callers that can hit that case must pass an activity of that type.
     */
    private Context mContext;
    /**
     * Day offset kept for callers through setAddDay and getAddDay; it starts at 0 and no method
     * here reads it.
     */
    private int addDay = 0;
    public MakeAppointmentSvc(Context context){
        this.mContext = context;
    }
    public void setAddDay(int addDay) {
        this.addDay = addDay;
    }
    public int getAddDay() {
        return addDay;
    }

    /**
     * 创建默认班次数据
     *
     * @param opr
     * @return
     */
    public FlightDetail buildDefaultFlightBean(List<FlightDetail> opr) {
        //设置默认详情
        StringBuilder oprId = new StringBuilder();
        // Joins the IDs of bookable trips with a trailing comma; for trips A (allowed), B (not
        // allowed) and C (allowed) this yields "A,C,".
        opr.forEach(item -> {
            if (item.isAllowApm()) {
                oprId.append(item.getFlightId()).append(",");
            }
        });
        FlightDetail defaultDetail = new FlightDetail();
        defaultDetail.setFlightNameTc("請選擇預約班次");
        defaultDetail.setFlightNameSc("请选择预约班次");
        defaultDetail.setFlightNameEn("Please select your trip");
        defaultDetail.setAllowApm(true);
        defaultDetail.setDefaultFlight(true);
        // Strips the trailing comma, so "A,C," becomes "A,C"; with no bookable trips the ID stays
        // empty. Both flight ID and oprId carry this joined list, so the placeholder stands for
        // all bookable trips at once.
        defaultDetail.setFlightId(oprId.length()>0?oprId.substring(0,oprId.length()-1):oprId.toString());
        defaultDetail.setFlightType(0);
        defaultDetail.setOprId(oprId.length()>0?oprId.substring(0,oprId.length()-1):oprId.toString());
        // Set last so the language helper works on a bean whose three names are already filled in.
        defaultDetail.setText(LanguageUtils.getI18nContent(mContext, defaultDetail));
        return defaultDetail;
    }


    /**
     * 检查是否上班时间
     *
     * @return
     */
    public boolean checkIsShareByOfficeTime() {
        boolean inOfficeHours = false;
        Date now = AppSessionData.CURRENT_TIME;
        Date office_start = AppSessionData.systemParam.getOfficeStartTimeFormat(now);
        Date office_end = AppSessionData.systemParam.getOfficeEndTimeFormat(now);
        String tip = AppSessionData.systemParam.getNonOfficeHoursMsgTc();
        if (LanguageUtils.getCurrentLang(mContext).equals("en")) {
            tip = AppSessionData.systemParam.getNonOfficeHoursMsgEn();
        } else if (LanguageUtils.getCurrentLang(mContext).equals("sc")) {
            tip = AppSessionData.systemParam.getNonOfficeHoursMsgSc();
        } else {
            tip = AppSessionData.systemParam.getNonOfficeHoursMsgTc();
        }

        // A missing session time is treated as an expired login: the dialog is reached through a
        // cast to BaseActivity and the method reports false.
        if (now == null) {
            //显示登陆提时
            ((BaseActivity) mContext).showLoginTimeOutDialog();
            return false;
        } else {
            //判断是否在上班时段
            if (now.before(office_start) || now.after(office_end)) {
                inOfficeHours = false;
            } else {
                inOfficeHours = true;
            }
        }
        return inOfficeHours;
    }

    /**
     * 设置日期
     *
     * @param value
     */
    public long setCalenday(int value) {
        Date now = AppSessionData.CURRENT_TIME;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(now);
        // Adds calendar days to the session time and lets Calendar roll over month and year. For
        // example, 3 days from the 30th of a 31-day month gives the 2nd of the next month;
        // negative values move backward. The result is epoch milliseconds.
        calendar.add(Calendar.DAY_OF_MONTH, value);
        return calendar.getTimeInMillis();
    }


    /**
     * 构造时间下拉框
     *
     * @param oprList     班次下拉框
     * @param defaultItem 选中下拉框
     * @param station     落车点
     * @param type        班次类型
     * @return
     */
    public List<TimeBean> buildTimeBean(List<FlightDetail> oprList, FlightDetail defaultItem, RouteFlightDetail station, int type) {
        List<TimeBean> times = Lists.newArrayList();
        Map<String, String> timeMap = station.getTimeMap();

        // With no time map for the stop, the result is an empty list.
        if (timeMap != null && !timeMap.isEmpty()) {
            //按类型过滤班次
            List<FlightDetail> subOprBean = oprList.stream().filter(p ->
                    p.getFlightType() != null &&
                            p.getFlightType().intValue() == type).collect(Collectors.toList());

            // A real selection yields at most one entry, keyed by its own flight ID, and ignores
            // the type filter. The placeholder or null instead lists every trip of the requested
            // type.
            if (defaultItem != null && !defaultItem.isDefaultFlight()) {
                for (String key : timeMap.keySet()) {
                    if (key.equals(defaultItem.getFlightId())) {
                        TimeBean bean = new TimeBean();
                        bean.setText(timeMap.get(defaultItem.getFlightId()));
                        bean.setName(timeMap.get(defaultItem.getFlightId()));
                        bean.setKey(key);
                        times.add(bean);
                    }
                }
            } else {
                // Output order follows oprList, not the map. A trip listed twice in oprList
                // produces two identical entries; text and name both hold the stop's time string.
                for (FlightDetail item : subOprBean) {
                    for (String key : timeMap.keySet()) {
                        if (key.equals(item.getFlightId())) {
                            TimeBean bean = new TimeBean();
                            bean.setText(timeMap.get(key));
                            bean.setName(timeMap.get(key));
                            bean.setKey(key);
                            times.add(bean);
                        }
                    }
                }
            }
        }
        return times;
    }

    /**
     * 取出第一个指定类型的班次信息
     *
     * @param oprList
     * @param type    班次类型
     * @return
     */
    public FlightDetail getFlightByType(List<FlightDetail> oprList, int type) {
        List<FlightDetail> subOprBean = oprList.stream().filter(p ->
                p.getFlightType() != null && p.getFlightType().intValue() == type).collect(Collectors.toList());
        // collect never returns null, so only emptiness matters here; with no trip of the type the
        // caller gets null.
        if (subOprBean != null && !subOprBean.isEmpty()) {
            return subOprBean.get(0);
        }
        return null;
    }

    /**
     * 获取落车点开往的时间，显示时间
     *
     * @param station
     * @param flightBean
     * @return
     */
    public String getTimeByStation(RouteFlightDetail station, FlightDetail flightBean) {

        // The placeholder trip has no real time, so an empty string is shown.
        if (flightBean.isDefaultFlight()) return "";

        Map<String, String> timeMap = station.getTimeMap();

        String time = "";
        if (timeMap != null && !timeMap.isEmpty()) {
            // Map.get returns null when the stop has no time for this trip, so callers can receive
            // null as well as "".
            time = timeMap.get(flightBean.getFlightId());
        }
        return time;
    }

    /**
     * 查找对应班次
     *
     * @param defaultOprId
     * @param data
     * @return
     */
    public FlightDetail findFlightDetailByOprId(List<FlightDetail> data, String defaultOprId) {
        // A trip with this ID must be present: when none matches, Optional.get throws
        // NoSuchElementException.
        return data.stream().filter(p -> p.getFlightId().equals(defaultOprId)).findFirst().get();
    }

    public String getFlightDetailName(FlightDetail opr, Context context) {
        return LanguageUtils.getI18nContent(context, opr);
    }

    public boolean isShareFlight(DefaultItemBean routeType) {
        // Only a value of exactly "2" counts; a null bean gives false.
        return routeType != null && "2".equals(routeType.getValue());
    }

    //根据站点类型过滤站点
    public List<RouteFlightDetail> filterByStationType(List<RouteFlightDetail> allStations, int stationType) {
        // Keeps the input order of the stops whose type matches.
        return allStations.stream().filter(p -> p.getStationType() == stationType).collect(Collectors.toList());
    }
    //根据班次获取不隐藏的落车点
    public List<RouteFlightDetail> filterNotHidePointByOpr(String oprId,List<RouteFlightDetail> allStations) {
        List<RouteFlightDetail> subStations = Lists.newArrayList();
        for (RouteFlightDetail route : allStations) {
            Map<String, String> hideMap = route.getHideMap();

            // Missing map, empty map, missing entry and "true" all hide the stop. For example, a
            // hide map {"F1":"false"} keeps the stop for trip F1 but drops it for trip F2.
            if (hideMap == null || hideMap.isEmpty() || hideMap.get(oprId) == null || "true".equals(hideMap.get(oprId))) {
                LogUtil.i(String.format("---- 当前班次ID【%s】选择的落车点已隐藏hide map:%s", oprId,hideMap));
                continue;
            }

            subStations.add(route);
        }
        return subStations;
    }


    /**
     * 第一步  去程  选完起点（上车点）后 可选择
     * @param oprId
     * @param allStations
     * @return
     */
    public List<RouteFlightDetail> filterGoDownPointByUpPoint(String oprId, List<RouteFlightDetail> allStations,RouteFlightDetail station){
        // Outbound: after a boarding stop is chosen, lists the visible stops that may be alighted
        // at from it.
        LogUtil.i(String.format("---- 去程 开始过滤落车点列表 班次[%s] ，落车点：%s", oprId,station.getScname()));
        List<RouteFlightDetail> goDownStation  = Lists.newArrayList();
        for (RouteFlightDetail route : allStations) {

            Map<String, String> hideMap = route.getHideMap();

            if (hideMap == null || hideMap.isEmpty() || hideMap.get(oprId) == null || "true".equals(hideMap.get(oprId))) {
                LogUtil.i(String.format("---- 循环站点： RouteFlightDetail [%s] hidemap :%s 不处理", route.getScname(), "true"));
                continue;
            }

            //获取指定上车点集合
            Map<String, String> specifyStationMap = route.getSpecifyStationMap(); // key => 班次ID   value => 上车点ID，,逗号分割

            // The value is a comma list of boarding-stop IDs; an empty or missing list means the
            // stop accepts any boarding stop.
            String specifyStationIds = specifyStationMap.get(oprId);    //指定上车点ID

            if (StringUtils.isEmpty(specifyStationIds)) {
                LogUtil.i(String.format("---- 循环站点： RouteFlightDetail [%s] getSpecifyStationMap  :%s 加入", route.getScname(), "null"));
                goDownStation.add(route);
                continue;
            }
            String[] specifyStationList = specifyStationIds.split(",");

            // Matches the chosen stop's subId against each listed ID exactly; split does not trim,
            // so " S2" never matches "S2". An ID listed twice adds the stop twice.
            for (String stationId : specifyStationList) {
                if (!station.getSubId().equals(stationId))
                    continue;
                else
                    goDownStation.add(route);
            }
        }
        return goDownStation;
    }

//    下车---》上车
    public List<RouteFlightDetail> filterGoUpPointByDownPoint(String oprId, List<RouteFlightDetail> allStations,RouteFlightDetail station){
        LogUtil.i(String.format("---- 去程 开始过滤上车点列表 班次[%s] ，落车点：%s", oprId,station.getScname()));
        // Computed up front because it is the answer when the chosen stop names no specific
        // boarding stops.
        List<RouteFlightDetail> visibleStationList = filterNotHidePointByOpr(oprId,allStations);

        List<RouteFlightDetail> goUpStation  = Lists.newArrayList();

        Map<String, String> hideMap = station.getHideMap();
        // A chosen alighting stop that is hidden for this trip allows no boarding stops at all.
        if (hideMap == null || hideMap.isEmpty() || hideMap.get(oprId) == null || "true".equals(hideMap.get(oprId))) {
            LogUtil.i(String.format("---- 当前选择的落车点 hideMap :%s", oprId, "true"));
            return goUpStation;
        }

        //获取指定上车点集合
        Map<String, String> specifyStationMap = station.getSpecifyStationMap(); // key => 班次ID   value => 上车点ID，,逗号分割
        String specifyStationIds = specifyStationMap.get(oprId);
        if (StringUtils.isEmpty(specifyStationIds)) {
            LogUtil.i(String.format("---- 当前上车点[%s] getSpecifyStationMap  :%s 加入", station.getScname(), "null"));
            return visibleStationList;
        }
        String[] specifyStationList = specifyStationIds.split(",");

        // Each listed ID is resolved in list order, so the result follows the specify list. IDs
        // that match no visible stop add nothing, and several stops sharing one subId are all
        // added.
        for (String stationId : specifyStationList) {
            List<RouteFlightDetail> goUpSubStation = getBySpecifyStationMap(oprId, allStations, stationId);
            goUpStation.addAll(goUpSubStation);
        }
        return goUpStation;
    }

    /**
     * Returns every stop whose subId equals stationId and that passes the hide rule for the trip.
     * The subId test runs first, so non-matching stops are skipped before their hide map is read.
     */
    public List<RouteFlightDetail> getBySpecifyStationMap(String oprId, List<RouteFlightDetail> allStations,String stationId) {
        List<RouteFlightDetail> station = Lists.newArrayList();
        for (RouteFlightDetail route : allStations) {

            if (!stationId.equals(route.getSubId())){
                continue;
            }
            Map<String, String> hideMap = route.getHideMap();

            if (hideMap == null || hideMap.isEmpty() || hideMap.get(oprId) == null || "true".equals(hideMap.get(oprId))) {
                LogUtil.i(String.format("---- getBySpecifyStationMap 班次[%s]  hideMap :%s",oprId,"true"));
                continue;
            }

            station.add(route);
        }
        return station;
    }


    //回程  过滤上车点
    public List<RouteFlightDetail> filterBackUpPointByDownPoint(String oprId, List<RouteFlightDetail> allStations,RouteFlightDetail station){
        // Return trip: same matching as the outbound alighting filter, except that a hidden chosen
        // stop first short-circuits to an empty list.
        LogUtil.i(String.format("---- 回程 开始过滤上车点列表 班次[%s] ，落车点：%s", oprId,station.getScname()));
        List<RouteFlightDetail> backStation = Lists.newArrayList();

        Map<String, String> hideMap = station.getHideMap();
        if (hideMap == null || hideMap.isEmpty() || hideMap.get(oprId) == null || "true".equals(hideMap.get(oprId))) {
            LogUtil.i(String.format("---- 当前选择的落车点 %s  hideMap :%s", oprId, "true"));
            return backStation;
        }

        for (RouteFlightDetail route : allStations) {

            Map<String, String> hideStationMap = route.getHideMap();
            if (hideStationMap == null || hideStationMap.isEmpty() || hideStationMap.get(oprId) == null || "true".equals(hideStationMap.get(oprId))) {
                LogUtil.i(String.format("---- 循环站点： RouteFlightDetail [%s] hidemap :%s 不处理", route.getScname(), "true"));
                continue;
            }

            //获取指定上车点集合
            Map<String, String> specifyStationMap = route.getSpecifyStationMap(); // key => 班次ID   value => 上车点ID，,逗号分割

            String specifyStationIds = specifyStationMap.get(oprId);    //指定上车点ID

            if (StringUtils.isEmpty(specifyStationIds)) {
                LogUtil.i(String.format("---- 循环站点： RouteFlightDetail [%s] getSpecifyStationMap  :%s 加入", route.getScname(), "null"));
                backStation.add(route);
                continue;
            }
            String[] specifyStationList = specifyStationIds.split(",");

            for (String stationId : specifyStationList) {
                if (!station.getSubId().equals(stationId))
                    continue;
                else
                    backStation.add(route);
            }
        }
        return backStation;
    }
    //    下车---》上车
    public List<RouteFlightDetail> filterBackDownPointByUpPoint(String flightId, List<RouteFlightDetail> allStations,RouteFlightDetail station){
        LogUtil.i(String.format("---- 回程 开始过滤上车点列表 班次[%s] ，上车点：%s", flightId,station.getScname()));
        // Mirror of filterGoUpPointByDownPoint for the return trip. Here the chosen boarding
        // stop's specify list names the allowed alighting stops.
        List<RouteFlightDetail> visibleStationList = filterNotHidePointByOpr(flightId,allStations);

        List<RouteFlightDetail> backStation  = Lists.newArrayList();

        //获取隐藏设置
        Map<String, String> specifyStationMap = station.getHideMap();
        if (specifyStationMap == null || specifyStationMap.isEmpty() || specifyStationMap.get(flightId) == null || "true".equals(specifyStationMap.get(flightId))) {
            LogUtil.i(String.format("---- 当前选择的上车点 %s,hideMap :%s", flightId, "true"));
            return backStation;
        }

        //获取指定上车点集合
        specifyStationMap = station.getSpecifyStationMap(); // key => 班次ID   value => 上车点ID，,逗号分割
        String specifyStationIds = specifyStationMap.get(flightId);
        if (StringUtils.isEmpty(specifyStationIds)) {
            LogUtil.i(String.format("---- 当前上车点[%s] getSpecifyStationMap  :%s 加入", station.getScname(), "null"));
            return visibleStationList;
        }
        String[] specifyStationList = specifyStationIds.split(",");

        for (String stationId : specifyStationList) {
            List<RouteFlightDetail> backUpStation = getBySpecifyStationMap(flightId, allStations, stationId);
            backStation.addAll(backUpStation);
        }
        return backStation;
    }
    /**
     * 同步系统时间，成功时回调 false，失败时回调 true
     * @param bean
     */
    public void checkHolidayIsChare(DefaultItemBean bean,CheckOfficeTimeCallback callback){
        // The synced time value is ignored. The flag is inverted, so success reports false and any
        // error reports true, and the bean is passed through unchanged for the caller to act on.
        API.getInstance().syncSystemTimeByApm(mContext, new MyCallBack<Long>() {
            @Override
            public void onSuccess(Long result) {
              callback.onCallback(bean,false);
            }

            @Override
            public void onError(String msg) {
                callback.onCallback(bean,true);
            }
        });
    }
    public void getAllRoute(String type, final MyCallBack callback) {

        // A null route type falls back to "2", the same value isShareFlight tests for.
        type = type==null ? "2" : type;
        API.getInstance().getAllRoutes(mContext,type,callback);
    }

    public RouteDetail getRouteByList(String routeId, List<RouteDetail> data) {
        // Linear search that returns the first route with an equal ID, or null for a null list, an
        // empty list or no match.
        if(data!=null && !data.isEmpty()){
            for(RouteDetail temp : data){
                if(temp.getRouteId().equals(routeId)){
                    return temp;
                }
            }
        }
        return null;
    }
}
