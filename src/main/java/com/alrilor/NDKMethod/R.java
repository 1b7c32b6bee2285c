package com.alrilor.NDKMethod;

public final class R {
}
