package com.jalrofen.yuema.util;

/**
 * @desc: 关于程序配置常量类 <br>
 */

public class Configs {

    /**
     * @desc: 与系统相关的配置
     */
    public class SystemPicture {
        /**
         * The three request codes must stay distinct so a result handler can tell them apart.
         */
        public static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
        public static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
        public static final int PHOTO_REQUEST_CUT = 3;// 结果
        public static final String SAVE_DIRECTORY = "/zym";// 保存的文件夹名称
        public static final String SAVE_PIC_NAME = "head.jpg";// 保存的图片名称
    }

}
