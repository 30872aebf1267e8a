package com.garvolio.dms.http;

/**
 * http请求参数名称定义
 *
 */
public enum QueryParam {
	//通用id参数
	id,
    //start参数
    start,
    //count 参数
    count,
    //md5参数
    md5,
    //quality 参数
    quality
}
