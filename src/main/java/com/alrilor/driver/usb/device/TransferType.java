/*
 * Transfer kinds for reading and writing; none makes those transfers fail.
 */
package com.alrilor.driver.usb.device;

/**
 * usb 端点传输类型
 */

public enum TransferType {
    interrupt, control, none
}
