/*
 * Server reply describing a student with their organization, class and teacher. It also carries
 * total, unfinished, finished and medal homework counts, a homework list, an evaluation, level and
 * grade text, and a list of tip strings.
 */
package com.zalbevia.student.response;

import com.zalbevia.network.BaseResponse;
import com.zalbevia.student.response.vo.Clazz;
import com.zalbevia.student.response.vo.Evaluation;
import com.zalbevia.student.response.vo.Organization;
import com.zalbevia.student.response.vo.Student;
import com.zalbevia.student.response.vo.StudentHomework;
import com.zalbevia.student.response.vo.Teacher;

import java.util.List;

public class StudentInfoResponse extends BaseResponse {

    public Student student;

    public Organization organization;

    public Clazz clazz;

    public Teacher teacher;

    public int hwTotalCount;

    public int hwUnfinishedCount;

    public int hwFinishedCount;

    public int hwMedalCount;

    public String level;

    public String gradeInfo;

    public List<StudentHomework> homeworkList;

    public Evaluation evaluation;

    public List<String> tips;
}
