/*
 * Describes one file for an HTTP upload: the name it takes on the server, the form parameter that
 * receives it, and a content type defaulting to application/octet-stream. Its bytes come either
 * from an in-memory array or from a local File. Each constructor fills just one source and leaves
 * the other null. Setters can later change or add either one, and the class itself does not decide
 * which one an uploader reads.
 */
package com.altafen.project.bean;

import java.io.File;
import java.util.Arrays;

/**
 * 此类用于从Http上传一个文件的所有必须信息
 * 
 */
public class UploadFile
{
    /**
     * 这个文件在服务端的名称 例如main.cfg
     */
    private String mFileName;

    /**
     * 这个文件在服务端对应的参数名称 例如app的config
     */
    private String mParameterName;

    /**
     * 这个文件的上传类型 默认为application/octet-stream
     */
    private String mContentType = "application/octet-stream";

    /**
     * 以byte数据形式上传 决定文件短时间使用的资源 例如图片等的临时生成数据
     */
    private byte[] mData;

    /**
     * 以文件形式上传 决定本地文件的上传
     */
    private File mFile;

    /**
     * 构造上传文件
     * 
     * @param file
     *            要上传的本地文件
     * @param fileName
     *            上传到服务器上面的文件名
     * @param parameterName
     *            服务器接收文件的参数名
     */
    public UploadFile(File file, String fileName, String parameterName)
    {
        this.mFile = file;
        this.mFileName = fileName;
        this.mParameterName = parameterName;
    }

    /**
     * Builds an upload from in-memory bytes, such as generated image data. mFile stays null and
     * the content type stays at its default.
     */
    public UploadFile(byte[] data, String fileName, String parameterName)
    {
        this.mData = data;
        this.mFileName = fileName;
        this.mParameterName = parameterName;
    }

    /**
     * 返回这个文件在服务器名称
     * 
     * @return 文件在服务器上的名称
     */
    public String getFileName()
    {
        return mFileName;
    }

    /**
     * 设置这个文件在服务器上的名称
     * 
     * @param mFileName
     *            文件名称
     */
    public void setFileName(String mFileName)
    {
        this.mFileName = mFileName;
    }

    /**
     * 获取这个文件在服务器对应的参数名称
     * 
     * @return 参数的名称
     */
    public String getParameterName()
    {
        return mParameterName;
    }

    /**
     * 设置这个文件在服务器对应的参数名称
     * 
     * @param mParameterName
     *            设置文件对应的参数名称
     */
    public void setParameterName(String mParameterName)
    {
        this.mParameterName = mParameterName;
    }

    /**
     * 返回上传文件的类型
     * 
     * @return 上传文件的类型
     */
    public String getContentType()
    {
        return mContentType;
    }

    /**
     * 设置上传文件的类型
     * 
     * @param mContentType
     */
    public void setContentType(String mContentType)
    {
        this.mContentType = mContentType;
    }

    /**
     * Returns the array itself, not a copy, so changes made to it show in this upload.
     */
    public byte[] getData()
    {
        return mData;
    }

    public void setData(byte[] mData)
    {
        this.mData = mData;
    }

    public File getFile()
    {
        return mFile;
    }
    public void setFile(File mFile)
    {
        this.mFile = mFile;
    }

    @Override
    public String toString()
    {
        // Arrays.toString lists every byte, so this string grows with the data. With the File
        // constructor it prints null for mData.
        return "UploadFile [mFileName=" + mFileName + ", mParameterName="
                + mParameterName + ", mContentType=" + mContentType
                + ", mData=" + Arrays.toString(mData) + ", mFile=" + mFile
                + "]";
    }
    
}
