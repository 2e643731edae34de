/*
 * Paging details in which index and size are kept as strings while the count is an int, so a
 * caller doing arithmetic on index or size must parse them first. Unset strings stay null and an
 * unset count is 0. toString quotes the two string fields and prints the count bare.
 */
package com.selviro.ai.data.response;

public class PageInfo {
    private String pageIndex;
    private String pageSize;
    private int pageCount;

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    public String toString() {
        return "PageInfo{" +
                "pageIndex='" + pageIndex + '\'' +
                ", pageSize='" + pageSize + '\'' +
                ", pageCount=" + pageCount +
                '}';
    }
}
