package com.telbetia.interfaces;

/**
 *Description:禁言内部功能选择
 */
public interface MBanOnclickListener {
}
