package com.ralvozo.jlzj.constant;

/**
 * File and folder names inside the app storage dir (MyApplication.getStorageDir).
 */
public class ConstantInfoFiles {

    //数据库文件
    public static final String DB_FILE = "jlzj.db";
    //数据库文件夹
    public static final String DB_FOLDER = "db";
    //图片保存文件夹
    public static final String SAVE_PIC_PATH = "pic";
    //下载文件夹
    public static final String DOWNLOAD_PATH = "download";
    //保存的图片名
    public static final String SAVE_PIC_NAME = "head.jpg";
}
