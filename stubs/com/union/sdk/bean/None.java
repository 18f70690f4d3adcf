package com.union.sdk.bean;

/** Stand-in for the publisher SDK (UnionSDK), which is not rebuilt: the result of a call that answers nothing. */
public class None {
}
