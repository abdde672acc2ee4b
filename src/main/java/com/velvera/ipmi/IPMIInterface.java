package com.velvera.ipmi;

public interface IPMIInterface {
}
