/*
 * Parcelable group of one province area, the cities chosen under it and a select-all flag, so the
 * group can be written to a Parcel and rebuilt from it.
 */
package com.dorrizo.fenvavex.activity.business.addgoods.entity.obj;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrizo.fenvavex.activity.business.addgoods.entity.res.BizGetFreightAreaResBody;

import java.util.ArrayList;
import java.util.List;

public class BizGoodsFreightAreaObj implements Parcelable {

    public BizGetFreightAreaResBody.DatasObj.AreasObj provinceObj;
    public List<BizGetFreightAreaResBody.DatasObj.AreasObj> cityList = new ArrayList<>();
    public boolean isSelectAll;

    public BizGoodsFreightAreaObj() {
    }


    /**
     * Reads the fields in exactly the order writeToParcel writes them: province, city list, then
     * the flag byte. Changing one side without the other misreads the stream. The list read here
     * replaces the empty list from the initializer, and it is null if a null list was written.
     */
    protected BizGoodsFreightAreaObj(Parcel in) {
        provinceObj = in.readParcelable(BizGetFreightAreaResBody.DatasObj.AreasObj.class.getClassLoader());
        cityList = in.createTypedArrayList(BizGetFreightAreaResBody.DatasObj.AreasObj.CREATOR);
        isSelectAll = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.provinceObj, flags);
        dest.writeTypedList(this.cityList);
        // The flag goes out as one byte, 1 or 0; the Parcel constructor turns any non-zero byte
        // back into true.
        dest.writeByte(this.isSelectAll ? (byte) 1 : (byte) 0);
    }

    public static final Parcelable.Creator<BizGoodsFreightAreaObj> CREATOR = new Parcelable.Creator<BizGoodsFreightAreaObj>() {
        @Override
        public BizGoodsFreightAreaObj createFromParcel(Parcel source) {
            return new BizGoodsFreightAreaObj(source);
        }

        @Override
        public BizGoodsFreightAreaObj[] newArray(int size) {
            return new BizGoodsFreightAreaObj[size];
        }
    };
}
