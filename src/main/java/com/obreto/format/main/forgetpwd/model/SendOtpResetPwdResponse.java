package com.obreto.format.main.forgetpwd.model;

import com.obreto.format.core.api.model.SendOTPResponse;

/**
 * Reply to the reset-password OTP request: the same shape as the sign-up OTP reply.
 */
public class SendOtpResetPwdResponse extends SendOTPResponse {
}
