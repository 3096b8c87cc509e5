/*
 * Holds a category tree that is two levels deep. Unlike most replies in this package, it has no
 * code field, so success cannot be checked from this class. Every level is read through getters
 * only.
 */
package com.privirel.zhengfeishop.bean;

import java.util.List;

/**
 * Category tree under one top category: data[0].caTree holds the second level, each with its
 * third-level categories in child.
 */
public class ClassifyDetailsBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private List<CaTreeBean> caTree;

        public List<CaTreeBean> getCaTree() {
            return caTree;
        }

        public static class CaTreeBean {
            private String name;
            private List<ChildBean> child;

            public String getName() {
                return name;
            }

            /**
             * child is never given a default, so a second-level entry with no third-level
             * categories may leave it null.
             */
            public List<ChildBean> getChild() {
                return child;
            }

            public static class ChildBean {
                private String name;
                private String image;

                public String getName() {
                    return name;
                }

                public String getImage() {
                    return image;
                }
            }
        }
    }
}
