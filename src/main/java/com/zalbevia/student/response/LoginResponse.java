package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.Student;

/**
 * The logged-in student, whose token signs every later call.
 */
public class LoginResponse extends BaseResponse {

    public Student student;
}
