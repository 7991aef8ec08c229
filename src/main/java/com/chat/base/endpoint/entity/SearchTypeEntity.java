package com.chat.base.endpoint.entity;

/**
 * One kind of search result a chip offers (its shown title).
 */
public class SearchTypeEntity {
    /**
     * The only field; it is shown as is, and null is not replaced here.
     */
    public String title;
}
