/*
 * Holds an author's title; CourseDetailData nests it as author.
 */
package com.selriren.android.Model.COURSEDETAIL;

public class Author {
    public String title;
}
