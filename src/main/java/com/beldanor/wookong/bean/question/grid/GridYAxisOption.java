package com.beldanor.wookong.bean.question.grid;

import com.beldanor.wookong.bean.question.choice.ItemChoice;

/**
 * One grid row: the server sends it with the fields of a choice option.
 */
public class GridYAxisOption extends ItemChoice {
}
