/*
 * String constants for server request paths (registration, password reset, email verification
 * code, login, step data, and listing, adding, updating and deleting equipment) plus two key
 * names.
 */
package com.jalrofen.yuema.util;

/**
 * @desc: 全局常量类 <br>
 */
public class Constant {
    private static final String BASE_URL = "";

    /**
     * Key strings spelled the same as their constant names; unlike the paths they carry no leading
     * slash.
     */
    public static final String ADDRESS = "ADDRESS";
    public static final String ISADMIN = "ISADMIN";
    // 注册接口
    public static final String REGISTER = "/register";

    //修改密码字段名称
    public static final String UPDATEPWD = "/findPwd";

    // 发送邮箱验证码接口
    public static final String GETIDENTIFY = "/getIdentify";

    // 登录接口
    public static final String LOGIN = "/login";
    // 步数接口
    public static final String FINDSTEP = "/findstep";

    //获取所有设备列表
    public static final String FINDEQUIPMENT = "/findequipment";
    //添加设备
    public static final String ADDEQUIPMENT = "/addequipment";
    //更新设备
    public static final String UPDATEQUIPMENT = "/updatequipment";
    //删除设备
    public static final String DELETEEQUIPMENT = "/deleteequipment";

}
