/*
 * Gson response for an area list: a code plus a datas wrapper holding areas, each an id with a
 * name. Only AreasObj is Parcelable and defines equality, so single areas can be stored in
 * BizGoodsFreightAreaObj and matched inside lists.
 */
package com.dorrizo.fenvavex.activity.business.addgoods.entity.res;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BizGetFreightAreaResBody {

    /**
     * code : 200
     * datas : {"areas":[{"area_id":"110000","area_name":"北京"},{"area_id":"120000","area_name":"天津"},{"area_id":"130000","area_name":"河北"},{"area_id":"140000","area_name":"山西"},{"area_id":"150000","area_name":"内蒙古"},{"area_id":"210000","area_name":"辽宁"},{"area_id":"220000","area_name":"吉林"},{"area_id":"230000","area_name":"黑龙江"},{"area_id":"310000","area_name":"上海"},{"area_id":"320000","area_name":"江苏"},{"area_id":"330000","area_name":"浙江"},{"area_id":"340000","area_name":"安徽"},{"area_id":"350000","area_name":"福建"},{"area_id":"360000","area_name":"江西"},{"area_id":"370000","area_name":"山东"},{"area_id":"410000","area_name":"河南"},{"area_id":"420000","area_name":"湖北"},{"area_id":"430000","area_name":"湖南"},{"area_id":"440000","area_name":"广东"},{"area_id":"450000","area_name":"广西"},{"area_id":"460000","area_name":"海南"},{"area_id":"500000","area_name":"重庆"},{"area_id":"510000","area_name":"四川"},{"area_id":"520000","area_name":"贵州"},{"area_id":"530000","area_name":"云南"},{"area_id":"540000","area_name":"西藏"},{"area_id":"610000","area_name":"陕西"},{"area_id":"620000","area_name":"甘肃"},{"area_id":"630000","area_name":"青海"},{"area_id":"640000","area_name":"宁夏"},{"area_id":"650000","area_name":"新疆"},{"area_id":"710000","area_name":"台湾"},{"area_id":"810000","area_name":"香港"},{"area_id":"820000","area_name":"澳门"},{"area_id":"0","area_name":"其它"}]}
     */

    public int code;
    public DatasObj datas;

    public static class DatasObj {
        public List<AreasObj> areas;

        public static class AreasObj implements Parcelable{
            /**
             * area_id : 110000
             * area_name : 北京
             */

            public String area_id;
            public String area_name;

            /**
             * Two areas with a non-null area_id are equal when their ids match, whatever their
             * names, so {"110000","北京"} equals {"110000",null}. The name decides only when this id
             * is null, and then the other id must be null too. List.contains, indexOf and remove
             * therefore match areas by id.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || getClass() != o.getClass()) return false;

                AreasObj areasObj = (AreasObj) o;

                if (area_id != null) return area_id.equals(areasObj.area_id);
                return areasObj.area_id == null && (area_name != null ? area_name.equals(areasObj.area_name) : areasObj.area_name == null);
            }

            /**
             * Consistent with equals. With an id, the result is 31 * area_id.hashCode() because
             * the second term is 0. With a null id, it is area_name.hashCode(), since 31 * 0 adds
             * nothing. With both null, it is 0.
             */
            @Override
            public int hashCode() {
                int result = area_id != null ? area_id.hashCode() : 0;
                result = 31 * result + (area_id == null && area_name != null ? area_name.hashCode() : 0);
                return result;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes area_id and then area_name. The Parcel constructor reads them in that same
             * order, so both sides must change together.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.area_id);
                dest.writeString(this.area_name);
            }

            public AreasObj() {
            }

            protected AreasObj(Parcel in) {
                this.area_id = in.readString();
                this.area_name = in.readString();
            }

            public static final Parcelable.Creator<AreasObj> CREATOR = new Parcelable.Creator<AreasObj>() {
                @Override
                public AreasObj createFromParcel(Parcel source) {
                    return new AreasObj(source);
                }

                @Override
                public AreasObj[] newArray(int size) {
                    return new AreasObj[size];
                }
            };
        }
    }
}
