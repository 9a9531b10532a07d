/*
 * Mutable holder for one learning-progress record. It names the course, job map, level, level task
 * and resource being studied, and adds the study duration, progress, watch time, start and submit
 * times and a record-detail id. Every field is a String with a plain getter and setter and no
 * checks, so any value, null included, is stored as given. A new instance starts with all fields
 * null.
 */
package com.syvavo.bjbus.entity;

/**
 * There is no explicit constructor, so callers get an empty object and must fill each field
 * through its setter.
 */
public class ProgressBean {
    /**
     * 正在学习的jobmapId
     */
    private  String courseJobmapId;
    /**
     * 正在学习的levelId
     */
    private  String courseLevelId;
    /**
     * levelTaskId
     */
    private  String courseLevelTaskId;

    /**
     * studyDuration
     */
    private  String studyDuration;

    /**
     * progress
     */
    private  String progress;
    /**
     * resourcesType
     */
    private  String resourcesType;

    /**
     * resourcesId
     */
    private  String resourcesId;
    /**
     * type
     */
    private String type;

    /**
     * 视频观看时间
     */
    private String watchTime;

    /**
     * 课程开始时间
     */
    private String startTime;
    /**
     * 课程提交时间
     */
    private String submitTime;
    /**
     * 课程id
     */
    private String courseId;
    /**
     * 记录明细id
     */
    private String resId;

    /**
     * resId is separate from resourcesId, and the two are never linked here.
     */
    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getWatchTime() {
        return watchTime;
    }

    /**
     * The watch time is stored as text in whatever unit the caller uses, and nothing here converts
     * it.
     */
    public void setWatchTime(String watchTime) {
        this.watchTime = watchTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    /**
     * The start and submit times are not compared, so a submit time earlier than the start time is
     * accepted.
     */
    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public String getCourseJobmapId() {
        return courseJobmapId;
    }

    public void setCourseJobmapId(String courseJobmapId) {
        this.courseJobmapId = courseJobmapId;
    }

    public String getCourseLevelId() {
        return courseLevelId;
    }

    public void setCourseLevelId(String courseLevelId) {
        this.courseLevelId = courseLevelId;
    }

    public String getCourseLevelTaskId() {
        return courseLevelTaskId;
    }

    public void setCourseLevelTaskId(String courseLevelTaskId) {
        this.courseLevelTaskId = courseLevelTaskId;
    }

    public String getStudyDuration() {
        return studyDuration;
    }

    /**
     * The duration is stored unparsed, so callers must convert it before doing any arithmetic.
     */
    public void setStudyDuration(String studyDuration) {
        this.studyDuration = studyDuration;
    }

    public String getResourcesType() {
        return resourcesType;
    }

    public void setResourcesType(String resourcesType) {
        this.resourcesType = resourcesType;
    }

    public String getProgress() {
        return progress;
    }

    /**
     * Progress is free text with no range check, so a value such as "150" or "" is kept as is.
     */
    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getResourcesId() {
        return resourcesId;
    }

    public void setResourcesId(String resourcesId) {
        this.resourcesId = resourcesId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getType() {
        return type;
    }

    /**
     * type and resourcesType are independent fields, and setting one leaves the other unchanged.
     */
    public void setType(String type) {
        this.type = type;
    }
}
