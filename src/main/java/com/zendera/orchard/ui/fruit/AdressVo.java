/*
 * Public-field address model. id is a boxed Integer so that it can be null; every other field is a
 * free-form string.
 */
package com.zendera.orchard.ui.fruit;

/**
 * 收货地址；id 为空表示新地址
 */
public class AdressVo {
    public Integer id;
    public String name;
    public String phone;
    public String province;
    public String city;
    public String area;
    public String detail;
}
