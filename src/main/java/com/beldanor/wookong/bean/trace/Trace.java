/*
 * Holds one questionnaire session's trace as a flat record of text fields: start and end device
 * ids, app and questionnaire versions, respondent and inviter, answer times and durations,
 * drop-out status, and start and end coordinates and addresses. Every scalar field is a String
 * tagged with @Column naming its column, and the class extends Model. The answered sub-question
 * ids travel separately as a list of TraceQn records keyed by the same project and question
 * numbers. Accessors only read and write fields; nothing here validates values or keeps start and
 * end fields consistent with each other.
 */
package com.beldanor.wookong.bean.trace;

import cn.zy.db.Model;
import cn.zy.db.annotation.Column;
import cn.zy.db.annotation.Table;

import java.util.List;

@Table(name = "trace_questionnaire")
public class Trace extends Model {
    //手机唯一表示码
    @Column(name = "start_device_id")
    private String deviceID_start;
    /**
     * IMEI-based ids sit beside plain device ids for both the start and the end of a session, so
     * the device that began answering and the one that finished are recorded separately.
     */
    @Column(name = "start_device_imei_id")
    private String deviceIMEI_start;
    @Column(name = "end_device_id")
    private String deviceID_end;
    @Column(name = "end_device_imei_id")
    private String deviceIMEI_end;

    /**
     * 设备唯一标识码
     */
    @Column(name = "device_index")
    private String deviceIndex;
    /**
     * 当前项目参与的APP版本号
     */
    @Column(name = "app_version")
    private String aPPVer;

    /**
     * projectID, qnrVer and sbjNum pin the record to a project, a questionnaire version and a
     * questionnaire number; sbjNum is stored in question_number.
     */
    @Column(name = "project_id")
    private String projectID;
    @Column(name = "question_version")
    private String qnrVer;
    @Column(name = "question_number")
    private String sbjNum;
    @Column(name = "answer_name")
    private String sbjNam;

    @Column(name = "answer_date")
    private String date;

    @Column(name = "uid")
    private String usrUnq;
    @Column(name = "invite_id")
    private String inviterID;

    /**
     * Two durations are kept, netDuration in answer_duration and duration in answer_total_time,
     * beside start and end times in vStart and vEnd; all are Strings, so any arithmetic on them
     * needs parsing first.
     */
    @Column(name = "answer_duration")
    private String netDuration;
    @Column(name = "start_answer_time")
    private String vStart;
    @Column(name = "end_answer_time")
    private String vEnd;
    @Column(name = "answer_total_time")
    private String duration;

    /**
     * Three status columns whose Java names do not match their column words: filterQ maps to
     * drop_out_unfinished, stop to drop_out and stopQ to recover.
     */
    @Column(name = "drop_out_unfinished")
    private String filterQ;
    @Column(name = "drop_out")
    private String stop;
    @Column(name = "recover")
    private String stopQ;

    /**
     * Coordinates are stored as Strings, not numbers, and the longitude columns are spelled
     * start_log and end_log.
     */
    @Column(name = "start_lat")
    private String latitude_start;
    @Column(name = "start_log")
    private String longitude_start;
    @Column(name = "end_lat")
    private String latitude_end;
    @Column(name = "end_log")
    private String longitude_end;

    /**
     * Free-text addresses for the start and end points, separate from the coordinate pairs above.
     */
    @Column(name = "start_address")
    private String address_start;
    @Column(name = "end_address")
    private String address_end;
    /**
     * 记录答题的子问项的ID
     */
    private List<TraceQn> traceQns;

    public String getDeviceID_start() {
        return deviceID_start;
    }

    public void setDeviceID_start(String deviceID_start) {
        this.deviceID_start = deviceID_start;
    }

    public String getDeviceIMEI_start() {
        return deviceIMEI_start;
    }

    public void setDeviceIMEI_start(String deviceIMEI_start) {
        this.deviceIMEI_start = deviceIMEI_start;
    }

    public String getDeviceID_end() {
        return deviceID_end;
    }

    public void setDeviceID_end(String deviceID_end) {
        this.deviceID_end = deviceID_end;
    }

    public String getDeviceIMEI_end() {
        return deviceIMEI_end;
    }

    public void setDeviceIMEI_end(String deviceIMEI_end) {
        this.deviceIMEI_end = deviceIMEI_end;
    }

    public String getDeviceIndex() {
        return deviceIndex;
    }

    public void setDeviceIndex(String deviceIndex) {
        this.deviceIndex = deviceIndex;
    }

    public String getaPPVer() {
        return aPPVer;
    }

    public void setaPPVer(String aPPVer) {
        this.aPPVer = aPPVer;
    }

    public String getProjectID() {
        return projectID;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    public String getQnrVer() {
        return qnrVer;
    }

    public void setQnrVer(String qnrVer) {
        this.qnrVer = qnrVer;
    }

    public String getSbjNum() {
        return sbjNum;
    }

    public void setSbjNum(String sbjNum) {
        this.sbjNum = sbjNum;
    }

    public String getSbjNam() {
        return sbjNam;
    }

    public void setSbjNam(String sbjNam) {
        this.sbjNam = sbjNam;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUsrUnq() {
        return usrUnq;
    }

    public void setUsrUnq(String usrUnq) {
        this.usrUnq = usrUnq;
    }

    public String getInviterID() {
        return inviterID;
    }

    public void setInviterID(String inviterID) {
        this.inviterID = inviterID;
    }

    public String getNetDuration() {
        return netDuration;
    }

    public void setNetDuration(String netDuration) {
        this.netDuration = netDuration;
    }

    public String getvStart() {
        return vStart;
    }

    public void setvStart(String vStart) {
        this.vStart = vStart;
    }

    public String getvEnd() {
        return vEnd;
    }

    public void setvEnd(String vEnd) {
        this.vEnd = vEnd;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFilterQ() {
        return filterQ;
    }

    public void setFilterQ(String filterQ) {
        this.filterQ = filterQ;
    }

    public String getStop() {
        return stop;
    }

    public void setStop(String stop) {
        this.stop = stop;
    }

    public String getStopQ() {
        return stopQ;
    }

    public void setStopQ(String stopQ) {
        this.stopQ = stopQ;
    }

    public String getLatitude_start() {
        return latitude_start;
    }

    public void setLatitude_start(String latitude_start) {
        this.latitude_start = latitude_start;
    }

    public String getLongitude_start() {
        return longitude_start;
    }

    public void setLongitude_start(String longitude_start) {
        this.longitude_start = longitude_start;
    }

    public String getLatitude_end() {
        return latitude_end;
    }

    public void setLatitude_end(String latitude_end) {
        this.latitude_end = latitude_end;
    }

    public String getLongitude_end() {
        return longitude_end;
    }

    public void setLongitude_end(String longitude_end) {
        this.longitude_end = longitude_end;
    }

    public String getAddress_start() {
        return address_start;
    }

    public void setAddress_start(String address_start) {
        this.address_start = address_start;
    }

    public String getAddress_end() {
        return address_end;
    }

    public void setAddress_end(String address_end) {
        this.address_end = address_end;
    }

    public List<TraceQn> getTraceQns() {
        return traceQns;
    }

    public void setTraceQns(List<TraceQn> traceQns) {
        this.traceQns = traceQns;
    }
}
