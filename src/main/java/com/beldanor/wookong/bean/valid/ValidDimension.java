/*
 * Groups a question's validation rules into four maps, one per scope. The values are untyped
 * Object, so each reader must cast them to the shape it expects.
 */
package com.beldanor.wookong.bean.valid;

import java.util.Map;

/**
 * valid_list of a question: rules for the whole answer (li), for each option or field (op), per
 * option number (si: {number: rules}) and per matrix row (matrix).
 */
public class ValidDimension {

    private Map<String, Object> li;
    private Map<String, Object> op;
    private Map<String, Object> si;
    private Map<String, Object> matrix;

    public Map<String, Object> getLi() {
        return li;
    }

    public Map<String, Object> getOp() {
        return op;
    }

    public Map<String, Object> getSi() {
        return si;
    }

    public Map<String, Object> getMatrix() {
        return matrix;
    }
}
