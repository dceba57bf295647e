/*
 * Holds one advertised app's developer id, platform, country, name, package, icon name,
 * description and ad type, and lets it travel between Android components as a Parcelable. The
 * Parcel constructor reads the strings in exactly the order writeToParcel writes them, so adding
 * or moving a field means changing both in step.
 */
package objects;

import android.os.Parcel;
import android.os.Parcelable;

public class AdObject implements Parcelable {

    /**
     * Required by Parcelable; the system uses it to rebuild AdObject instances and arrays from a
     * Parcel.
     */
    public static final Creator<AdObject> CREATOR = new Creator<AdObject>() {
        @Override
        public AdObject createFromParcel(Parcel in) {
            return new AdObject(in);
        }

        @Override
        public AdObject[] newArray(int size) {
            return new AdObject[size];
        }
    };
    private String mDeveloperId;
    private String mPlatform;
    private String mCountry;
    private String mName;
    private String mPackageName;
    private String mIcon;
    private String mDescription;
    /**
     * Neither public constructor sets this, so it stays null until setAdType is called.
     */
    private String mAdType;

    /**
     * Starts every field except the ad type as an empty string.
     */
    public AdObject() {
        this.mDeveloperId = "";
        this.mPlatform = "";
        this.mCountry = "";
        this.mName = "";
        this.mPackageName = "";
        this.mIcon = "";
        this.mDescription = "";
    }

    public AdObject(String pDeveloperId,
                    String pPlatform,
                    String pCountry,
                    String pName,
                    String pPackageName,
                    String pIcon,
                    String pDescription) {

        this.mDeveloperId = pDeveloperId;
        this.mPlatform = pPlatform;
        this.mCountry = pCountry;
        this.mName = pName;
        this.mPackageName = pPackageName;
        this.mIcon = pIcon;
        this.mDescription = pDescription;
    }

    /**
     * Eight reads match the eight writes in writeToParcel; any difference in order would put
     * values into the wrong fields.
     */
    protected AdObject(Parcel in) {
        this.mDeveloperId = in.readString();
        this.mPlatform = in.readString();
        this.mCountry = in.readString();
        this.mName = in.readString();
        this.mPackageName = in.readString();
        this.mIcon = in.readString();
        this.mDescription = in.readString();
        this.mAdType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDeveloperId);
        dest.writeString(mPlatform);
        dest.writeString(mCountry);
        dest.writeString(mName);
        dest.writeString(mPackageName);
        dest.writeString(mIcon);
        dest.writeString(mDescription);
        // The ad type is written last even when null; writeString accepts null and readString
        // gives it back as null.
        dest.writeString(mAdType);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public String getDeveloperId() {
        return mDeveloperId;
    }

    public String getPlatform() {
        return mPlatform;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getName() {
        return mName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getIcon() {
        return mIcon;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getAdType() {
        return mAdType;
    }

    /**
     * The only way to give the ad type a value after construction.
     */
    public void setAdType(String pAdType) {
        this.mAdType = pAdType;
    }

    @Override
    public String toString() {
        return "AdObject{" +
                "mDeveloperId='" + mDeveloperId + '\'' +
                ", mPlatform='" + mPlatform + '\'' +
                ", mCountry='" + mCountry + '\'' +
                ", mName='" + mName + '\'' +
                ", mPackageName='" + mPackageName + '\'' +
                ", nIcon='" + mIcon + '\'' +
                ", mDescription='" + mDescription + '\'' +
                ", mAdType='" + mAdType + '\'' +
                '}';
    }
}
