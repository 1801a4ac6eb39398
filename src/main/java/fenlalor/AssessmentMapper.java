/*
 * Serves one assessment through the FetchSource contract. fetchRemote picks the API call,
 * transform turns the returned DTO into models, emptyResult gives a default of the same shape, and
 * isPersistent answers false. Each override switches on the same kind value, which is fixed at
 * construction, so the three results of one instance describe the same response type. Along the
 * way, nullable strings read from the DTOs become empty strings, missing lists become empty lists,
 * and an absent or unknown submission status becomes SUBMISSION_STATUS_UNSPECIFIED.
 */
package fenlalor;

import assessments.AssessmentResults;
import assessments.QuestionResult;
import assessments.Reviewer;
import assessments.SubmissionAnswer;
import assessments.SubmissionResult;
import assessments.SubmissionStatusCode;
import assessments.SubmissionStatusValue;

import com.branelor.rooms.assessments.provider.remote.models.QuestionChoiceDTO;
import com.branelor.rooms.assessments.provider.remote.models.QuestionDTO;
import com.branelor.rooms.assessments.provider.remote.models.QuestionListDTO;
import com.branelor.rooms.assessments.provider.remote.models.QuestionResultDTO;
import com.branelor.rooms.assessments.provider.remote.models.ResultsDTO;
import com.branelor.rooms.assessments.provider.remote.models.SubmissionAnswerDTO;
import com.branelor.rooms.assessments.provider.remote.models.SubmissionDTO;
import com.branelor.rooms.assessments.provider.remote.models.SubmissionResponseDTO;
import com.branelor.rooms.assessments.provider.remote.models.TeacherDTO;

import fetch.FetchSource;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Result;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

import mappers.AssessmentDtoMapper;

import mathutils.BooleanUtils;

import model.Question;

/**
 * Maps remote assessment responses to models; {@code kind} selects questions (0),
 * results (1) or the submission (any other value).
 */
public final class AssessmentMapper extends FetchSource {

    /**
     * Fixed per instance. transform's cast only works because fetchRemote used the same value to
     * choose its call; a mismatch would throw ClassCastException at the cast.
     */
    public final int kind;
    /**
     * Its api field provides the three remote calls used by fetchRemote.
     */
    public final AssessmentRepository source;
    /**
     * Passed unchanged to whichever API call fetchRemote makes.
     */
    public final String assessmentId;

    /**
     * Casts the fetched body, which may be null, to the DTO type for kind. A null body yields an
     * empty list, results with an empty id, or an unspecified submission with no answers.
     */
    @Override
    public Object transform(Object obj) {
        switch (this.kind) {
            case 0:
                QuestionListDTO dto = (QuestionListDTO) obj;
                List<QuestionDTO> sourceQuestions = dto != null ? dto.getQuestions() : null;
                // collectionSizeOrDefault gives the list's own size, so 5 questions get capacity
                // 5. The list stays null when the source list is null.
                List<Question> mappedQuestions = sourceQuestions == null ? null : new ArrayList<Question>(CollectionsKt.collectionSizeOrDefault(sourceQuestions, 10));

                if (sourceQuestions != null) {
                    Iterator<QuestionDTO> itr = sourceQuestions.iterator();
                    while(itr.hasNext()) {
                        // Questions keep their input order; each conversion is delegated to
                        // AssessmentDtoMapper.toQuestion.
                        Question mappedQuestion = AssessmentDtoMapper.toQuestion(itr.next());
                        mappedQuestions.add(mappedQuestion);
                    }
                }
                // This is null only when the DTO or its question list was null.
                if (mappedQuestions == null) {
                    mappedQuestions = CollectionsKt.emptyList();
                }
                return mappedQuestions;
            case 1:
                ResultsDTO resultsDto = (ResultsDTO) obj;

                String rawAssessmentId;
                if (resultsDto != null) {
                    rawAssessmentId = resultsDto.getAssessmentId();
                } else {
                    rawAssessmentId = null;
                }
                String resultAssessmentId;
                // A missing id becomes "", the same value emptyResult uses.
                if (rawAssessmentId == null) {
                    resultAssessmentId = "";
                } else {
                    resultAssessmentId = rawAssessmentId;
                }
                List<QuestionResultDTO> questionResults = resultsDto != null ? resultsDto.getQuestionResults() : null;
                List<QuestionResult> mappedResults = questionResults == null ? null : new ArrayList<QuestionResult>(CollectionsKt.collectionSizeOrDefault(questionResults, 10));

                if (questionResults != null) {
                    for (QuestionResultDTO qrDTO : questionResults) {
                        Question question = AssessmentDtoMapper.toQuestion(qrDTO.getQuestion());
                        String rawAnswer = qrDTO.getAnswerText();
                        String answer;
                        if (rawAnswer == null) {
                            answer = "";
                        } else {
                            answer = rawAnswer;
                        }
                        List<QuestionChoiceDTO> choices = qrDTO.getSelectedChoices();
                        // Selected choices keep their order and are converted one by one by
                        // AssessmentDtoMapper.toChoice.
                        List mappedChoices = choices != null ? new ArrayList(CollectionsKt.collectionSizeOrDefault(choices, 10)) : null;
                        if (choices != null) {
                            for (QuestionChoiceDTO selectedChoice : choices) {
                                Object choice = AssessmentDtoMapper.toChoice(selectedChoice);
                                mappedChoices.add(choice);
                            }
                        }
                        List selectedChoices = mappedChoices;

                        if (mappedChoices == null) {
                            selectedChoices = CollectionsKt.emptyList();
                        }
                        String rawPoints = qrDTO.getPointsGiven();

                        String pointsGiven;
                        if (rawPoints == null) {
                            pointsGiven = "";
                        } else {
                            pointsGiven = rawPoints;
                        }
                        String rawFeedback = qrDTO.getFeedback();

                        String feedback;
                        if (rawFeedback == null) {
                            feedback = "";
                        } else {
                            feedback = rawFeedback;
                        }
                        // When the reviewer is absent, all five reviewer strings become "", so a
                        // Reviewer object is always built, never null.
                        TeacherDTO teacherDTO = qrDTO.getReviewer();
                        String rawReviewerId;
                        if (teacherDTO != null) {
                            rawReviewerId = teacherDTO.getId();
                        } else {
                            rawReviewerId = null;
                        }
                        String reviewerId;
                        if (rawReviewerId == null) {
                            reviewerId = "";
                        } else {
                            reviewerId = rawReviewerId;
                        }
                        String rawFirstName;
                        if (teacherDTO != null) {
                            rawFirstName = teacherDTO.getFirstName();
                        } else {
                            rawFirstName = null;
                        }
                        String firstName;
                        if (rawFirstName == null) {
                            firstName = "";
                        } else {
                            firstName = rawFirstName;
                        }
                        String rawLastName;
                        if (teacherDTO != null) {
                            rawLastName = teacherDTO.getLastName();
                        } else {
                            rawLastName = null;
                        }
                        String lastName;
                        if (rawLastName == null) {
                            lastName = "";
                        } else {
                            lastName = rawLastName;
                        }
                        String rawAvatarUrl;
                        if (teacherDTO != null) {
                            rawAvatarUrl = teacherDTO.getAvatarUrl();
                        } else {
                            rawAvatarUrl = null;
                        }
                        String avatarUrl;
                        if (rawAvatarUrl == null) {
                            avatarUrl = "";
                        } else {
                            avatarUrl = rawAvatarUrl;
                        }
                        String rawUserId;
                        if (teacherDTO != null) {
                            rawUserId = teacherDTO.getUserId();
                        } else {
                            rawUserId = null;
                        }
                        String userId;
                        if (rawUserId == null) {
                            userId = "";
                        } else {
                            userId = rawUserId;
                        }
                        Reviewer reviewer = new Reviewer(reviewerId, firstName, lastName, avatarUrl, userId);
                        // The boxed flag from getAutoGraded is reduced to a primitive through
                        // BooleanUtils.isTrue.
                        boolean isAutoGraded = BooleanUtils.isTrue(qrDTO.getAutoGraded());
                        // The arguments go in the order question, answer, choices, points,
                        // feedback, reviewer, auto-graded flag, which must match the
                        // QuestionResult constructor.
                        QuestionResult questionResultDTO = new QuestionResult(question, answer, selectedChoices, pointsGiven, feedback, reviewer, isAutoGraded);
                        mappedResults.add(questionResultDTO);
                    }
                }

                if (mappedResults == null) {
                    mappedResults = CollectionsKt.emptyList();
                }

                // The id comes from the response body, not from the assessmentId this instance
                // requested.
                return new AssessmentResults(resultAssessmentId, (List) mappedResults);
        }
        // Both earlier cases return, so only other kind values reach this point.
        SubmissionResponseDTO responseDTO = (SubmissionResponseDTO) obj;

        SubmissionDTO submission;
        if (responseDTO != null) {
            submission = responseDTO.getSubmission();
        } else {
            submission = null;
        }
        SubmissionStatusCode status;
        String rawStatus;

        // The assignment inside the condition reads the status only when a submission exists.
        if (submission != null && ((rawStatus = submission.getStatus()) != null)) {
            Object parsed;
            try {
                // valueOf needs an exact, case-sensitive constant name. Any other string throws,
                // and the catch turns the throwable into a Result failure instead of letting it
                // escape.
                parsed = SubmissionStatusCode.valueOf(rawStatus);
            } catch (Throwable throwable){
                parsed = kotlin.ResultKt.createFailure(throwable);
            }
            // A failure becomes null and a parsed constant passes through, so a bad status string
            // never aborts the mapping.
            SubmissionStatusCode parsedStatus = (SubmissionStatusCode) (parsed instanceof Result.Failure ? null : parsed);

            status = parsedStatus;
        } else {
            status = null;
        }

        // Absent and unparseable statuses alike fall back to UNSPECIFIED, matching emptyResult.
        if (status == null) {
            status = SubmissionStatusCode.SUBMISSION_STATUS_UNSPECIFIED;
        }

        SubmissionStatusValue statusValue = new SubmissionStatusValue(status);
        // Answers come from the response itself, not from the nested submission, so they are
        // mapped even when the submission is null.
        List<SubmissionAnswerDTO> answers = responseDTO != null ? responseDTO.getAnswers() : null;
        List<SubmissionAnswer> mappedAnswers = answers == null ? null : new ArrayList<SubmissionAnswer>(CollectionsKt.collectionSizeOrDefault(answers, 10));

        if (answers != null) {
            for (SubmissionAnswerDTO answer : answers) {
                String rawId = answer.getId();
                String id;
                if (rawId == null) {
                    id = "";
                } else {
                    id = rawId;
                }
                String rawQuestionId = answer.getQuestionId();
                String questionId;
                if (rawQuestionId == null) {
                    questionId = "";
                } else {
                    questionId = rawQuestionId;
                }
                String rawAnswerText = answer.getAnswerText();
                String answerText;
                if (rawAnswerText == null) {
                    answerText = "";
                } else {
                    answerText = rawAnswerText;
                }
                // A null choice-id list becomes empty. The ids are kept as plain strings and not
                // mapped.
                List<String> choices = answer.getChoiceIds();
                if (choices == null) {
                    choices = CollectionsKt.emptyList();
                }
                String rawPoints = answer.getPointsGiven();
                String pointsGiven;
                if (rawPoints == null) {
                    pointsGiven = "";
                } else {
                    pointsGiven = rawPoints;
                }
                String rawFeedback = answer.getFeedback();
                String feedback;
                if (rawFeedback == null) {
                    feedback = "";
                } else {
                    feedback = rawFeedback;
                }
                SubmissionAnswer submissionAnswer = new SubmissionAnswer(id, questionId, answerText, choices, pointsGiven, feedback);
                mappedAnswers.add(submissionAnswer);
            }
        }

        if (mappedAnswers == null) {
            mappedAnswers = CollectionsKt.emptyList();
        }

        // The answer list is always non-null, either mapped or empty.
        return new SubmissionResult(statusValue, (List) mappedAnswers);
    }

    /**
     * Ignores its argument and returns, for each kind, the same shape transform produces from a
     * null body.
     */
    @Override
    public Object emptyResult(Object obj) {
        switch (kind) {
            case 0:
                return CollectionsKt.emptyList();
            case 1:
                return new AssessmentResults("", CollectionsKt.emptyList());
        }
        return new SubmissionResult(new SubmissionStatusValue(SubmissionStatusCode.SUBMISSION_STATUS_UNSPECIFIED), CollectionsKt.emptyList());
    }

    /**
     * Returns Object under the suspend-function convention. Kinds other than 0 and 1 fetch the
     * submission.
     */
    @Override
    public Object fetchRemote(Continuation continuation) {
        switch (this.kind) {
            case 0:
                return this.source.api.fetchQuestions(assessmentId, continuation);
            case 1:
                return this.source.api.fetchResults(assessmentId, continuation);
        }
        return this.source.api.fetchSubmission(assessmentId, continuation);
    }

    /**
     * Answers false for every kind.
     */
    @Override
    public boolean isPersistent() {
        return false;
    }

    /**
     * Stores the three values as given; kind is not checked, and any value other than 0 or 1
     * selects the submission paths.
     */
    public AssessmentMapper(AssessmentRepository repository, String assessmentId, int kind) {
        this.kind = kind;
        this.source = repository;
        this.assessmentId = assessmentId;
    }
}
