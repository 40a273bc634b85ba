/*
 * Models a response holding a code, a message and a data payload whose DataBean groups five lists:
 * series categories, news, banners, recommended posts and tiezi posts, the last two sharing an
 * element type from RecommendEntity. Every level overrides equals and hashCode by comparing fields
 * one by one, so list equality depends on element equality down to SeriesBean and BannerBean.
 * SeriesCateBean, SeriesBean and BannerBean implement Parcelable: each writes its fields in a
 * fixed order, and a protected constructor reads them back in that same order. SeriesCateBean
 * nests its SeriesBean list inside its own parcel.
 */
package com.valtetor.dm78.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Top-level response object; unlike three of its nested classes it does not implement Parcelable.
 */
public class InfoDetailEntity {

    private String code;
    private String message;
    /**
     * Payload whose equality and hashing are delegated to DataBean's own equals and hashCode.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact-class test: o must be InfoDetailEntity itself, so a subclass instance compares
        // unequal unless it is the same object.
        if (o == null || InfoDetailEntity.class != o.getClass()) return false;
        InfoDetailEntity dataBean = (InfoDetailEntity) o;
        // Precondition: code, message and data must be non-null on this object because each is
        // dereferenced directly. A null field on the other object just yields false, since
        // String.equals(null) is false and DataBean.equals rejects null.
        if (!code.equals(dataBean.code)) {
            return false;
        }
        if (!message.equals(dataBean.message)) {
            return false;
        }
        if (!data.equals(dataBean.data)) {
            return false;
        }
        return true;
    }
    @Override
    public int hashCode() {
        int result = 0;

        // Combines the same three fields equals checks, using the 31-multiplier chain, so equal
        // objects get equal hashes. All three fields must be set, or the first null one throws
        // NullPointerException.
        result = result * 31 + code.hashCode();
        result = result * 31 + message.hashCode();
        result = result * 31 + data.hashCode();
        return result;
    }
    /**
     * Holds the five payload lists. equals and hashCode compare whole lists, so element order
     * matters and each element type's own equals decides whether contents match.
     */
    public static class DataBean {


        private List<SeriesCateBean> series_cate;
        /**
         * news, recommend and tiezi reuse element classes nested in RecommendEntity, so their list
         * equality follows that class's equals.
         */
        private List<RecommendEntity.DataBean.NewsBean> news;
        private List<BannerBean> banner;
        private List<RecommendEntity.DataBean.TieziBean> recommend;
        private List<RecommendEntity.DataBean.TieziBean> tiezi;

        public List<SeriesCateBean> getSeries_cate() {
            return series_cate;
        }

        public void setSeries_cate(List<SeriesCateBean> series_cate) {
            this.series_cate = series_cate;
        }

        public List<RecommendEntity.DataBean.NewsBean> getNews() {
            return news;
        }

        public void setNews(List<RecommendEntity.DataBean.NewsBean> news) {
            this.news = news;
        }

        public List<BannerBean> getBanner() {
            return banner;
        }

        public void setBanner(List<BannerBean> banner) {
            this.banner = banner;
        }

        public List<RecommendEntity.DataBean.TieziBean> getRecommend() {
            return recommend;
        }

        public void setRecommend(List<RecommendEntity.DataBean.TieziBean> recommend) {
            this.recommend = recommend;
        }

        public List<RecommendEntity.DataBean.TieziBean> getTiezi() {
            return tiezi;
        }

        public void setTiezi(List<RecommendEntity.DataBean.TieziBean> tiezi) {
            this.tiezi = tiezi;
        }
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || DataBean.class != o.getClass()) return false;
            DataBean dataBean = (DataBean) o;
            // All five lists must be non-null on this side. List.equals checks size and then
            // compares elements pairwise in order, so the same items in a different order compare
            // unequal.
            if (!series_cate.equals(dataBean.series_cate)) {
                return false;
            }
            if (!banner.equals(dataBean.banner)) {
                return false;
            }
            if (!news.equals(dataBean.news)) {
                return false;
            }
            if (!recommend.equals(dataBean.recommend)) {
                return false;
            }
            if (!tiezi.equals(dataBean.tiezi)) {
                return false;
            }
            return true;
        }
        @Override
        public int hashCode() {
            int result = 0;

            // Folds the list hashes in the order series_cate, banner, news, recommend, tiezi, the
            // same set equals checks. Equal DataBeans therefore hash alike, and each List.hashCode
            // in turn combines its elements' hashes.
            result = result * 31 + series_cate.hashCode();
            result = result * 31 + banner.hashCode();
            result = result * 31 +news.hashCode();
            result = result * 31 +recommend.hashCode();
            result = result * 31 +tiezi.hashCode();
            return result;
        }
        /**
         * One series category: scalar fields plus a nested SeriesBean list. writeToParcel and the
         * protected Parcel constructor must list the fields in the same order.
         */
        public static class SeriesCateBean implements Parcelable {
            /**
             * Explicit no-arg constructor; declaring the Parcel constructor removes the implicit
             * default, so this one keeps plain construction and setter-based filling possible.
             */
            public SeriesCateBean() {

            }

            private int id;
            private String name;
            private String cover;
            private int zq_id;
            private String series_ct_ids;
            private int created_at;
            private int sort;
            private int state;
            /**
             * Nested list that is carried through the parcel by writeList/readList and takes part
             * in both equals and hashCode.
             */
            private List<SeriesBean> series;



            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public int getZq_id() {
                return zq_id;
            }

            public void setZq_id(int zq_id) {
                this.zq_id = zq_id;
            }

            public String getSeries_ct_ids() {
                return series_ct_ids;
            }

            public void setSeries_ct_ids(String series_ct_ids) {
                this.series_ct_ids = series_ct_ids;
            }

            public int getCreated_at() {
                return created_at;
            }

            public void setCreated_at(int created_at) {
                this.created_at = created_at;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public List<SeriesBean> getSeries() {
                return series;
            }

            public void setSeries(List<SeriesBean> series) {
                this.series = series;
            }

            /**
             * Entry in a category's series list, with eleven fields. It is Parcelable with a write
             * order that differs from the declaration order, and ctime is declared further down,
             * after CREATOR.
             */
            public static class SeriesBean implements Parcelable{

                /**
                 * Needed for the same reason as SeriesCateBean's no-arg constructor: the Parcel
                 * constructor would otherwise leave no default.
                 */
                public SeriesBean(){

                }

                private int id;
                private String cover;
                private String ct;
                private String search;
                private String ctlx;
                private int changshang_ctid;
                private int hot;
                private int jy;
                private int gx;
                private int uid;


                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getCover() {
                    return cover;
                }

                public void setCover(String cover) {
                    this.cover = cover;
                }

                public String getCt() {
                    return ct;
                }

                public void setCt(String ct) {
                    this.ct = ct;
                }

                public String getSearch() {
                    return search;
                }

                public void setSearch(String search) {
                    this.search = search;
                }

                public String getCtlx() {
                    return ctlx;
                }

                public void setCtlx(String ctlx) {
                    this.ctlx = ctlx;
                }

                public int getChangshang_ctid() {
                    return changshang_ctid;
                }

                public void setChangshang_ctid(int changshang_ctid) {
                    this.changshang_ctid = changshang_ctid;
                }

                public int getHot() {
                    return hot;
                }

                public void setHot(int hot) {
                    this.hot = hot;
                }

                public int getJy() {
                    return jy;
                }

                public void setJy(int jy) {
                    this.jy = jy;
                }

                public int getGx() {
                    return gx;
                }

                public void setGx(int gx) {
                    this.gx = gx;
                }

                public int getUid() {
                    return uid;
                }

                public void setUid(int uid) {
                    this.uid = uid;
                }

                /**
                 * The ctime field is declared after CREATOR, but its accessors sit here with the
                 * others.
                 */
                public int getCtime() {
                    return ctime;
                }

                public void setCtime(int ctime) {
                    this.ctime = ctime;
                }

                /**
                 * Returns 0 because no file descriptors are written into the parcel.
                 */
                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {

                    // Write order is id, uid, ctime, ct, search, ctlx, changshang_ctid, hot, jy,
                    // gx, then cover last. The Parcel constructor must read in exactly this order,
                    // or values land in the wrong fields; a new field has to go at the same
                    // position in both.
                    dest.writeInt(id);
                    dest.writeInt(uid);
                    dest.writeInt(ctime);
                    dest.writeString(ct);
                    dest.writeString(search);
                    dest.writeString(ctlx);
                    dest.writeInt(changshang_ctid);
                    dest.writeInt(hot);
                    dest.writeInt(jy);
                    dest.writeInt(gx);
                    dest.writeString(cover);
                }

                /**
                 * Mirrors writeToParcel line for line: three ints, three strings, four ints, one
                 * string.
                 */
                protected SeriesBean(Parcel in) {
                    id = in.readInt();
                    uid = in.readInt();
                    ctime = in.readInt();
                    ct = in.readString();
                    search = in.readString();
                    ctlx = in.readString();
                    changshang_ctid = in.readInt();
                    hot = in.readInt();
                    jy = in.readInt();
                    gx = in.readInt();
                    cover = in.readString();

                }

                /**
                 * Android finds this public static field by name when unparcelling, for example
                 * when SeriesCateBean calls readList with SeriesBean's class loader.
                 */
                public static final Parcelable.Creator<SeriesBean> CREATOR = new Parcelable.Creator<SeriesBean>() {
                    @Override
                    public SeriesBean createFromParcel(Parcel in) {
                        return new SeriesBean(in);
                    }

                    @Override
                    public SeriesBean[] newArray(int size) {
                        return new SeriesBean[size];
                    }
                };
                /**
                 * An ordinary instance field despite its position; it is parcelled third and
                 * included in equals and hashCode.
                 */
                private int ctime;
                @Override
                public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || SeriesBean.class != o.getClass()) return false;
                SeriesBean dataBean = (SeriesBean) o;
                // Checks the seven ints first, then the four strings. ct, search, ctlx and cover
                // must be non-null on this side, while a null on the other side just gives false.
                if (id != dataBean.id) {
                    return false;
                }
                if (uid != dataBean.uid) {
                    return false;
                }
                if (ctime != dataBean.ctime) {
                    return false;
                }
                if (changshang_ctid != dataBean.changshang_ctid) {
                    return false;
                }
                if (hot != dataBean.hot) {
                    return false;
                }
                if (jy != dataBean.jy) {
                    return false;
                }
                if (gx != dataBean.gx) {
                    return false;
                }
                if (!ct.equals(dataBean.ct)) {
                    return false;
                }
                if (!search.equals(dataBean.search)) {
                    return false;
                }
                if (!ctlx.equals(dataBean.ctlx)) {
                    return false;
                }
                if (!cover.equals(dataBean.cover)) {
                    return false;
                }
                return true;
            }
            @Override
            public int hashCode() {
                int result = 0;

                // Folds every field in the order id, uid, ctime, ct, search, ctlx,
                // changshang_ctid, hot, jy, gx, cover, the same set equals uses. Example: id 1
                // then uid 2 give 0*31+1 = 1, then 1*31+2 = 33 before ctime is added.
                result = result * 31 + id;
                result = result * 31 + uid;
                result = result * 31 +ctime;
                result = result * 31 + ct.hashCode();
                result = result * 31 + search.hashCode();
                result = result * 31 +ctlx.hashCode();
                result = result * 31 + changshang_ctid;
                result = result * 31 +hot;
                result = result * 31 +jy;
                result = result * 31 + gx;
                result = result * 31 + cover.hashCode();
                return result;
            }
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {

                // Writes id, name, cover, zq_id, series_ct_ids, created_at, sort and state, then
                // the series list. The Parcel constructor reads these back in the same order.
                dest.writeInt(id);
                dest.writeString(name);
                dest.writeString(cover);
                dest.writeInt(zq_id);
                dest.writeString(series_ct_ids);
                dest.writeInt(created_at);
                dest.writeInt(sort);
                dest.writeInt(state);
                // writeList stores each SeriesBean together with its class name so it can be
                // rebuilt. A null series is written as length -1, which readList turns into an
                // empty list on the reading side.
                dest.writeList(series);

            }

            protected SeriesCateBean(Parcel in) {
                id = in.readInt();
                name = in.readString();
                cover = in.readString();
                zq_id = in.readInt();
                series_ct_ids = in.readString();
                created_at = in.readInt();
                sort = in.readInt();
                state = in.readInt();
                // readList appends into an existing list, so the list must be created first. The
                // raw ArrayList is filled with SeriesBean instances.
                series = new ArrayList();
                // SeriesBean's class loader lets the parcel resolve the class name written by
                // writeList and reach SeriesBean.CREATOR.
                in.readList(series,(SeriesBean.class.getClassLoader()));
            }

            /**
             * Looked up by name when a SeriesCateBean is read from a parcel; newArray supports
             * typed array reads.
             */
            public static final Creator<SeriesCateBean> CREATOR = new Creator<SeriesCateBean>() {
                @Override
                public SeriesCateBean createFromParcel(Parcel in) {
                    return new SeriesCateBean(in);
                }

                @Override
                public SeriesCateBean[] newArray(int size) {
                    return new SeriesCateBean[size];
                }
            };

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || SeriesCateBean.class != o.getClass()) return false;
                SeriesCateBean dataBean = (SeriesCateBean) o;
                // Checks the five ints first, then name, cover, series_ct_ids and series. These
                // four must be non-null on this side, and series equality calls SeriesBean.equals
                // on each element in order.
                if (id != dataBean.id) {
                    return false;
                }
                if (zq_id != dataBean.zq_id) {
                    return false;
                }
                if (created_at != dataBean.created_at) {
                    return false;
                }
                if (sort != dataBean.sort) {
                    return false;
                }
                if (state != dataBean.state) {
                    return false;
                }
                if (!name.equals(dataBean.name)) {
                    return false;
                }
                if (!cover.equals((dataBean.cover))) {
                    return false;
                }
                if (!series_ct_ids.equals(dataBean.series_ct_ids)) {
                    return false;
                }
                if (!series.equals(dataBean.series)) {
                    return false;
                }
                return true;
            }
            @Override
            public int hashCode() {
                int result = 0;

                // Same fields as equals, in declaration order. Example: id 3 and name "a" (hash
                // 97) give 0*31+3 = 3, then 3*31+97 = 190 before cover is added.
                result = result * 31 + id;
                result = result * 31 + name.hashCode();
                result = result * 31 +cover.hashCode();
                result = result * 31 + zq_id;
                result = result * 31 + series_ct_ids.hashCode();
                result = result * 31 +created_at;
                result = result * 31 +sort;
                result = result * 31 +state;
                result = result * 31 + series.hashCode();
                return result;
            }
        }


        /**
         * Banner entry with image, link, link type and tid. It parcels its fields in the order
         * cover, link, link_type, tid.
         */
        public static class BannerBean implements Parcelable {
            public BannerBean() {

            }

            private String cover;
            private String link;
            private String link_type;
            private int tid;

            @Override
            public boolean equals(Object o) {
                if (this == o) return true;
                if (o == null || BannerBean.class != o.getClass()) return false;
                BannerBean dataBean = (BannerBean) o;
                // tid is compared before any string, so banners with different tids are rejected
                // without touching the strings.
                if (tid != dataBean.tid) {
                    return false;
                }
                // If cover, link or link_type is null on this object, the result is false even
                // when o holds the same nulls. The identity check above still lets an object equal
                // itself. Nulls on o's side need no guard, because String.equals(null) returns
                // false.
                if (cover == null || link == null || link_type == null) return false;

                if (!cover.equals(dataBean.cover)) {
                    return false;
                }
                if (!link.equals(dataBean.link)) {
                    return false;
                }
                if (!link_type.equals(dataBean.link_type)) {
                    return false;
                }
                return true;
            }
            @Override
            public int hashCode() {
                int result = 0;

                // Unlike equals, there is no null guard here, so all three strings must be set.
                // Example: cover "a", link "b", link_type "c" and tid 1 give
                // ((97*31+98)*31+99)*31+1 = 2986975.
                result = result * 31 + cover.hashCode();
                result = result * 31 + link.hashCode();
                result = result * 31 +link_type.hashCode();
                result = result * 31 +tid;
                return result;
            }
            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public String getLink_type() {
                return link_type;
            }

            public void setLink_type(String link_type) {
                this.link_type = link_type;
            }

            public int getTid() {
                return tid;
            }

            public void setTid(int tid) {
                this.tid = tid;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The Parcel constructor below must read the fields in this same order.
                dest.writeString(cover);
                dest.writeString(link);
                dest.writeString(link_type);
                dest.writeInt(tid);
            }

            /**
             * Reads in writeToParcel's order: three strings, then tid.
             */
            protected BannerBean(Parcel in) {
                cover = in.readString();
                link = in.readString();
                link_type = in.readString();
                tid = in.readInt();
            }

            /**
             * Looked up by name when a BannerBean is read from a parcel.
             */
            public static final Creator<BannerBean> CREATOR = new Creator<BannerBean>() {
                @Override
                public BannerBean createFromParcel(Parcel in) {
                    return new BannerBean(in);
                }

                @Override
                public BannerBean[] newArray(int size) {
                    return new BannerBean[size];
                }
            };


        }
    }
}
