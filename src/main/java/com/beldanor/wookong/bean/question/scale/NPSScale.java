package com.beldanor.wookong.bean.question.scale;

/**
 * NPS scale settings; only the fields of BaseScale.
 */
public class NPSScale extends BaseScale {
}
