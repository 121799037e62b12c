/*
 * Describes one cache file: its type, directory, time limit, and a file name that encodes the type
 * and, for LIMIT entries, the limit in milliseconds. Builder assembles a new instance and derives
 * the name; Editor copies an existing instance's fields, takes changes, and on commit writes them
 * back into that same instance. parse works the other way, splitting a file name on underscores to
 * rebuild the type, limit and trailing part, which CacheUtils relies on when deciding what to
 * delete.
 */
package com.fenvavex.library.cache;

/**
 * 缓存文件信息对象
 */
public class CacheInfo {

    /**
     * 默认缓存时间 10分钟
     */
    public static final long TIME_LIMIT = 600000;

    /**
     * parse splits on this with String.split, which reads it as a regex; an underscore has no
     * special meaning there.
     */
    private static final String CHAR_SPACING = "_";

    /**
     * 缓存类型
     */
    private Type cacheType;

    /**
     * 缓存文件名称
     */
    private String cacheName;

    /**
     * 缓存文件名称的最后部分
     */
    private String subName;

    /**
     * 缓存目录
     */
    private String cacheDir;

    /**
     * 限制缓存清除时间
     */
    private long limitTime;

    /**
     * Copies the Builder's fields, including the cacheName that build has just derived; only
     * Builder.build calls this.
     */
    private CacheInfo(Builder builder) {
        this.cacheType = builder.cacheType;
        this.cacheName = builder.cacheName;
        this.subName = builder.subName;
        this.cacheDir = builder.cacheDir;
        this.limitTime = builder.limitTime;
    }

    /**
     * 编辑当前对象属性
     *
     * @return
     */
    public Editor edit() {
        // Each call makes a fresh Editor seeded from the current fields; the instance is untouched
        // until commit.
        return new Editor(this);
    }

    public String dir() {
        return cacheDir;
    }

    public String name() {
        return cacheName;
    }

    public String subName() {
        return subName;
    }

    public Type type() {
        return cacheType;
    }

    public long time() {
        return limitTime;
    }

    @Override
    public String toString() {
        return String.format("dir[%s] , name[%s] , subName[%s] , type[%s] , limit[%s]", this.cacheDir, this.cacheName, this.subName, this.cacheType, this.limitTime);
    }

    /**
     * Staging copy of a CacheInfo's fields; setters return the Editor for chaining.
     */
    public static class Editor {
        private CacheInfo info;
        private Type cacheType;
        private String cacheName;
        private String subName;
        private String cacheDir;
        private long limitTime;

        private Editor(CacheInfo info) {
            this.info = info;
            this.limitTime = info.limitTime;
            this.cacheDir = info.cacheDir;
            this.cacheName = info.cacheName;
            this.subName = info.subName;
            this.cacheType = info.cacheType;
        }

        public Editor dir(String dir) {
            this.cacheDir = dir;
            return this;
        }

        /**
         * Sets subName, not cacheName; commit rebuilds the full name from it.
         */
        public Editor name(String sub) {
            this.subName = sub;
            return this;
        }

        public Editor time(long time) {
            this.limitTime = time;
            return this;
        }

        public Editor type(Type type) {
            this.cacheType = type;
            return this;
        }

        /**
         * 提交更新
         */
        public CacheInfo commit() {
            // A null subName returns null and leaves the target unchanged. Unlike build, a
            // negative limitTime is written into a LIMIT name as it is.
            if (subName == null)
                return null;
            StringBuffer nameBuffer = new StringBuffer();
            // Example: LIMIT with limitTime 300000 and subName city gives the LIMIT value followed
            // by _300000_city. A null cacheType makes the switch throw NullPointerException.
            switch (cacheType) {
                case FOREVER:
                case NORMAL:
                    //保存格式    ForeverName_（cacheName）
                    nameBuffer.append(this.cacheType.value())
                            .append(CHAR_SPACING)
                            .append(subName);
                    break;
                case LIMIT:
                    //保存格)   limit_(limit时间)_(cacheName)
                    nameBuffer.append(this.cacheType.value())
                            .append(CHAR_SPACING)
                            .append(limitTime)
                            .append(CHAR_SPACING)
                            .append(subName);
                    break;
                default:
                    nameBuffer.append(Type.NORMAL.value())
                            .append(CHAR_SPACING)
                            .append(subName);
                    break;
            }
            this.cacheName = nameBuffer.toString();
            // The staged fields go into the original object, which is returned, so every holder of
            // that CacheInfo sees the change.
            this.info.cacheType = this.cacheType;
            this.info.cacheDir = this.cacheDir;
            this.info.limitTime = this.limitTime;
            this.info.cacheName = this.cacheName;
            this.info.subName = this.subName;
            return this.info;
        }
    }

    /**
     * Defaults to NORMAL with limitTime -1 as unset; name sets only the trailing part, and the
     * full cacheName is derived in build.
     */
    public static class Builder {
        /**
         * 缓存类型
         */
        private Type cacheType = Type.NORMAL;

        /**
         * 缓存生成的名字
         */
        private String cacheName;

        /**
         * 最终CacheName的最后部分，
         */
        private String subName;

        /**
         * 缓存路径
         */
        private String cacheDir;

        /**
         * 缓存自动删除时间
         */
        private long limitTime = -1;

        public Builder time(long time) {
            this.limitTime = time;
            return this;
        }

        public Builder dir(String dir) {
            this.cacheDir = dir;
            return this;
        }

        public Builder name(String sub) {
            this.subName = sub;
            return this;
        }

        public Builder type(Type type) {
            this.cacheType = type;
            return this;
        }

        public CacheInfo build() {
            // A null subName is appended as the text null here.
            StringBuffer nameBuffer = new StringBuffer();
            switch (cacheType) {
                case FOREVER:
                case NORMAL:
                    //保存格式    ForeverName_（cacheName）
                    nameBuffer.append(this.cacheType.value())
                            .append(CHAR_SPACING)
                            .append(subName);
                    break;
                case LIMIT:
                    // An unset or negative limit becomes TIME_LIMIT, so a LIMIT build without time
                    // gives a name with _600000_ between type and subName. Other types keep
                    // limitTime at -1.
                    if (limitTime < 0) {
                        limitTime = TIME_LIMIT;
                    }
                    //保存格）   limit_(limit时间)_(cacheName)
                    nameBuffer.append(this.cacheType.value())
                            .append(CHAR_SPACING)
                            .append(limitTime)
                            .append(CHAR_SPACING)
                            .append(subName);
                    break;
                default:
                    // Any other type gets a NORMAL-style name while cacheType keeps the given
                    // value.
                    nameBuffer.append(Type.NORMAL.value())
                            .append(CHAR_SPACING)
                            .append(subName);
                    break;
            }

            this.cacheName = nameBuffer.toString();
            return new CacheInfo(this);
        }
    }

    /**
     * * 工具类
     * 根据name F2字段转化生成cacheInfo对象
     */
    public static CacheInfo parse(String name) {
       /*
            保存格式    ForeverName_（cacheName）
           或 limit_(limit时间)_(cacheName)
            保存格式    NormalName_（cacheName）
        */
        return parse(null, name);
    }

    /**
     * Returns null for a null name or when Type.get maps the first part to no type; the public
     * parse passes a null dir.
     */
    private static CacheInfo parse(String dir, String name) {

        if (name == null)
            return null;
        String[] splitNames = name.split(CHAR_SPACING);
        if (splitNames == null || splitNames.length == 0)
            return null;
        Builder infoBuilder = new Builder();
        String type = splitNames[0];
        Type cacheType = Type.get(type);
        if (cacheType == null)
            return null;
        infoBuilder.type(cacheType);
        infoBuilder.dir(dir);
        switch (cacheType) {
            case FOREVER:
            case NORMAL:
                // The trailing part is everything after the type value and one separator, so
                // underscores inside it survive: a NORMAL name ending in _a_b yields subName a_b.
                int startIndex = cacheType.value().length();
                infoBuilder.name(name.substring(startIndex + CHAR_SPACING.length()));
                break;
            case LIMIT:
                // LIMIT needs at least three parts. With 300000 and city the offset is the value
                // length plus 1 + 6 + 1, leaving city. A non-numeric limit part makes
                // Long.parseLong throw NumberFormatException; with fewer parts nothing is set and
                // build falls back to TIME_LIMIT and a null subName.
                if (splitNames.length > 2) {
                    infoBuilder.time(Long.parseLong(splitNames[1]));
                    int startIndex2 = cacheType.value().length();
                    startIndex2 += CHAR_SPACING.length() + splitNames[1].length() + CHAR_SPACING.length();
                    infoBuilder.name(name.substring(startIndex2));
                }
                break;
            default:
                break;
        }
        // build regenerates cacheName from the parsed parts, so a name produced by build parses
        // back to the same string when Type.get recognises its first part.
        return infoBuilder.build();
    }
}
