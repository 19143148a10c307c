package com.cyrario.yunshuiku.bean;

import java.io.Serializable;

/**
 * 用户类
 */
public class YonghuBean implements Serializable {
}
