package com.zendenor.mvc.config;

/**
 * 文件上传配置
 * 
 */
public class UploadConfig {
    /**应用内部访问文件路径*/
    public static String CONTENT_PATH = "/upload";
    /**服务器存储文件路径*/
    public static String CONTENT_PATH_DIR = "/upload";
    /**文件存储根目录绝对路径*/
    public static String DIR = null;
    
    
}
