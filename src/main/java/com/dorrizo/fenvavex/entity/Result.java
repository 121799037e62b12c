/*
 * Response code plus datas holding success or error text.
 */
package com.dorrizo.fenvavex.entity;

public class Result {
    public static class DatasObj {
        public String success;
        public String error;
    }

    public String code;
    public DatasObj datas;
}
