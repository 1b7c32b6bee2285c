package com.alrilor.driver;

public final class R {
}
