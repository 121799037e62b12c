/*
 * Response for a paged reward list: the member's name and avatar, received and sent totals, and
 * reward entries with a value, a name and a time.
 */
package com.dorrizo.fenvavex.activity.wallet.entity.res;

import java.util.List;

public class MyRewardHistoryListResBody {

    public int code;
    public DatasObj datas;
    /**
     * hasmore and page_total sit beside datas rather than inside it, so paging state is read from
     * the top level of the response.
     */
    public int hasmore;
    public int page_total;

    public static class DatasObj {
        public MemberInfoObj member_info;
        public TotalObj total;
        public List<ListObj> list;

        public static class MemberInfoObj {
            public String member_avatar;
            public String member_name;
        }

        public static class TotalObj {
            public String receive_count;
            public String send_count;
            public String receive;
            public String send;
        }

        public static class ListObj {
            public String reword_val;
            public String reword_name;
            public String reword_time;
        }
    }
}
