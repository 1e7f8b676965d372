package com.melviria;

public enum PlatformType {
    MAC, UBUNTU, WIN64, WIN32, UNSUPPORTED
}
