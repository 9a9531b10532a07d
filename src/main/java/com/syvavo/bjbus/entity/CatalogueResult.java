/*
 * A course catalogue held as a tree of nested beans: chapters hold nodes, each node holds one
 * resource with its progress, and that resource holds an object carrying vid. Every level
 * implements Serializable, so the whole tree can be written by Java serialization; a nested type
 * that didn't would fail it with NotSerializableException. Getters hand out the stored lists and
 * objects themselves, so changes made through them reach this tree. Only isopen and isStart have
 * setters.
 */
package com.syvavo.bjbus.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A course's chapters, each with its nodes (videos and files) and the user's progress on them.
 */
public class CatalogueResult implements Serializable {
    /**
     * Null until set, like every reference field in this tree; the int fields start at 0.
     */
    private List<CourseChapterVoListBean> courseChapterVoList;

    /**
     * Returns the stored list itself, not a copy, and null when none was set.
     */
    public List<CourseChapterVoListBean> getCourseChapterVoList() {
        return courseChapterVoList;
    }

    /**
     * One chapter; its nodes are in courseNodeList, in the order the list holds them.
     */
    public static class CourseChapterVoListBean implements Serializable {
        private List<CourseNodeListBean> courseNodeList;
        private int isopen;
        private String name;
        private String courseId;
        private int lock;

        public List<CourseNodeListBean> getCourseNodeList() {
            return courseNodeList;
        }

        public int getIsopen() {
            return isopen;
        }

        /**
         * The only chapter field callers can change after construction.
         */
        public void setIsopen(int isopen) {
            this.isopen = isopen;
        }

        public String getName() {
            return name;
        }

        public String getCourseId() {
            return courseId;
        }

        public int getLock() {
            return lock;
        }

        /**
         * One node of a chapter; its progress and vid sit one and two levels further down.
         */
        public static class CourseNodeListBean implements Serializable {
            private ResourcesCourseAppVOBean resourcesCourseAppVO;
            private String name;
            private int isStart;
            private int refType;
            private int lock;
            private int isPlayed;
            private String userStudyId;

            public ResourcesCourseAppVOBean getResourcesCourseAppVO() {
                return resourcesCourseAppVO;
            }

            public String getName() {
                return name;
            }

            public int getIsStart() {
                return isStart;
            }

            /**
             * The only node field callers can change after construction.
             */
            public void setIsStart(int isStart) {
                this.isStart = isStart;
            }

            public int getRefType() {
                return refType;
            }

            public int getLock() {
                return lock;
            }

            public int getIsPlayed() {
                return isPlayed;
            }

            public String getUserStudyId() {
                return userStudyId;
            }

            /**
             * The resource behind a node: studyProgress is a plain int, 0 when never set.
             */
            public static class ResourcesCourseAppVOBean implements Serializable {
                private int studyProgress;
                private String courseNodeId;
                private PolyvRespDataObjBean polyvRespDataObj;

                public int getStudyProgress() {
                    return studyProgress;
                }

                public String getCourseNodeId() {
                    return courseNodeId;
                }

                public PolyvRespDataObjBean getPolyvRespDataObj() {
                    return polyvRespDataObj;
                }

                /**
                 * Carries only vid; every other key in this part of the data is left out.
                 */
                public static class PolyvRespDataObjBean implements Serializable {
                    private String vid;

                    public String getVid() {
                        return vid;
                    }
                }
            }
        }
    }
}
